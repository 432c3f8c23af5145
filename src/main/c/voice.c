/*
 * voice.c - the app's native voice library (libvoice), written for this project.
 *
 * JNI side of co.peldenex.voicelib.voicebuffer.VoiceBuffer: a growable buffer of mono 16-bit
 * samples at the buffer's sample rate, the volume of the last written chunk, read-back for
 * playback, and a pitch measurement (YIN over voiced frames) written into PitchStats.
 * Plain C99 with libc, libm and pthread only.
 *
 * Volume: 20 * log10(rms) with rms in 16-bit sample units (rms < 1 counts as 1), i.e. dBFS + 90.3.
 * Silence gives 0, a full-scale sine about 87; speech (rms ~200..20000) gives about 45..85, which
 * VoiceRecorderFragment maps to (volume - 45) / 40.
 *
 * Pitch bands (PitchStats.male / neutral / female, percent of voiced frames):
 * masculine below 150 Hz, neutral 150 Hz up to 180 Hz, feminine from 180 Hz.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define J(name) Java_co_peldenex_voicelib_voicebuffer_VoiceBuffer_##name

#define DEFAULT_RATE 44100
#define ANALYSIS_RATE 11025  /* pitch is measured on the signal decimated to about this rate */
#define MIN_HZ 60.0
#define MAX_HZ 500.0
#define MALE_BELOW 150.0
#define FEMALE_FROM 180.0
#define YIN_THRESHOLD 0.15   /* a frame is periodic when its CMNDF dips below this */
#define MIN_RMS 50.0         /* voicing floor in 16-bit units (about -56 dBFS) ... */
#define REL_RMS 0.03         /* ... and no more than about 30 dB below the loudest frame */

typedef struct {
    pthread_mutex_t lock;
    int16_t *data;
    size_t count, cap;
    int rate, closed;
    float volume;
} Voice;

static Voice *voice(jlong handle) { return (Voice *)(intptr_t)handle; }

static int reserve(Voice *v, size_t need) {
    if (need <= v->cap) return 1;
    size_t cap = v->cap ? v->cap : 65536;
    while (cap < need) cap *= 2;
    int16_t *data = realloc(v->data, cap * sizeof *data);
    if (!data) return 0;
    v->data = data;
    v->cap = cap;
    return 1;
}

static float chunk_volume(const int16_t *s, size_t n) {
    double e = 0;
    for (size_t i = 0; i < n; i++) e += (double)s[i] * s[i];
    double rms = n ? sqrt(e / n) : 0;
    return (float)(20.0 * log10(rms < 1.0 ? 1.0 : rms));
}

JNIEXPORT jlong JNICALL J(createJNI)(JNIEnv *env, jobject self, jint rate) {
    Voice *v = calloc(1, sizeof *v);
    if (!v) return 0;
    pthread_mutex_init(&v->lock, NULL);
    v->rate = rate > 0 ? rate : DEFAULT_RATE;
    return (jlong)(intptr_t)v;
}

/* deferred = true (the recorder's stop): finish writing; samples stay readable and measurable,
 * further writes are ignored until openJNI. deferred = false: free the buffer; the handle is dead. */
JNIEXPORT void JNICALL J(closeJNI)(JNIEnv *env, jobject self, jlong handle, jboolean deferred) {
    Voice *v = voice(handle);
    if (!v) return;
    if (deferred) {
        pthread_mutex_lock(&v->lock);
        v->closed = 1;
        pthread_mutex_unlock(&v->lock);
        return;
    }
    pthread_mutex_destroy(&v->lock);
    free(v->data);
    free(v);
}

/* flags 0: start a new recording (drop the samples, rewind, volume 0, accept writes).
 * flags bit 1: open for reading (the samples are kept). */
JNIEXPORT jboolean JNICALL J(openJNI)(JNIEnv *env, jobject self, jlong handle, jint flags) {
    Voice *v = voice(handle);
    if (!v) return JNI_FALSE;
    pthread_mutex_lock(&v->lock);
    if (!(flags & 1)) {
        v->count = 0;
        v->volume = 0;
        v->closed = 0;
    }
    pthread_mutex_unlock(&v->lock);
    return JNI_TRUE;
}

JNIEXPORT jlong JNICALL J(numSamplesJNI)(JNIEnv *env, jobject self, jlong handle) {
    Voice *v = voice(handle);
    if (!v) return 0;
    pthread_mutex_lock(&v->lock);
    jlong n = (jlong)v->count;
    pthread_mutex_unlock(&v->lock);
    return n;
}

JNIEXPORT jint JNICALL J(getSampleRateJNI)(JNIEnv *env, jobject self, jlong handle) {
    Voice *v = voice(handle);
    return v ? v->rate : DEFAULT_RATE;
}

JNIEXPORT jfloat JNICALL J(lastVolumeJNI)(JNIEnv *env, jobject self, jlong handle) {
    Voice *v = voice(handle);
    if (!v) return 0;
    pthread_mutex_lock(&v->lock);
    float vol = v->volume;
    pthread_mutex_unlock(&v->lock);
    return vol;
}

/* Appends the first `samples` samples of buffer and sets the last volume from them.
 * Returns the number of samples stored. */
JNIEXPORT jint JNICALL J(writeShortArrayAsyncJNI)(JNIEnv *env, jobject self, jlong handle,
                                                    jshortArray buffer, jint samples) {
    Voice *v = voice(handle);
    if (!v || !buffer || samples <= 0) return 0;
    jsize len = (*env)->GetArrayLength(env, buffer);
    if (samples > len) samples = len;
    pthread_mutex_lock(&v->lock);
    if (v->closed || !reserve(v, v->count + (size_t)samples)) {
        pthread_mutex_unlock(&v->lock);
        return 0;
    }
    (*env)->GetShortArrayRegion(env, buffer, 0, samples, (jshort *)(v->data + v->count));
    v->volume = chunk_volume(v->data + v->count, (size_t)samples);
    v->count += (size_t)samples;
    pthread_mutex_unlock(&v->lock);
    return samples;
}

/* Copies the mono samples [start, start + count) into buffer, capped at the samples held and the
 * buffer's length; returns how many were copied, 0 past the end. */
JNIEXPORT jint JNICALL J(readToShortArrayJNI)(JNIEnv *env, jobject self, jlong handle,
                                                jshortArray buffer, jint start, jint count) {
    Voice *v = voice(handle);
    if (!v || !buffer || start < 0 || count <= 0) return 0;
    jsize len = (*env)->GetArrayLength(env, buffer);
    pthread_mutex_lock(&v->lock);
    size_t n = (size_t)start < v->count ? v->count - (size_t)start : 0;
    if (n > (size_t)count) n = (size_t)count;
    if (n > (size_t)len) n = (size_t)len;
    if (n) (*env)->SetShortArrayRegion(env, buffer, 0, (jsize)n, (const jshort *)(v->data + start));
    pthread_mutex_unlock(&v->lock);
    return (jint)n;
}

/* YIN (cumulative mean normalized difference) on x[0 .. W + tmax); returns f0 in Hz or 0. */
static double yin(const float *x, int W, int tmin, int tmax, double fs, double *cm) {
    double run = 0;
    cm[0] = 1;
    for (int t = 1; t <= tmax; t++) {
        double d = 0;
        for (int j = 0; j < W; j++) {
            double e = (double)x[j] - x[j + t];
            d += e * e;
        }
        run += d;
        cm[t] = run > 0 ? d * t / run : 1;
    }
    for (int t = tmin; t <= tmax; t++) {
        if (cm[t] >= YIN_THRESHOLD) continue;
        while (t < tmax && cm[t + 1] < cm[t]) t++;
        double tau = t;
        if (t > 1 && t < tmax) {
            double a = cm[t - 1], b = cm[t], c = cm[t + 1], den = a - 2 * b + c;
            if (den > 0) tau += 0.5 * (a - c) / den;
        }
        return fs / tau;
    }
    return 0;
}

/* out: firstTime, lastTime, min, max, avg, male, female, neutral. Returns voiced frame count. */
static int analyse(Voice *v, float start, float end, float out[8]) {
    size_t n0 = start > 0 ? (size_t)((double)start * v->rate) : 0;
    size_t n1 = end > 0 ? (size_t)((double)end * v->rate) : v->count;
    if (n1 > v->count) n1 = v->count;
    if (n1 <= n0) return 0;
    int D = v->rate / ANALYSIS_RATE > 1 ? v->rate / ANALYSIS_RATE : 1;
    double fs = (double)v->rate / D;
    int tmin = (int)floor(fs / MAX_HZ), tmax = (int)ceil(fs / MIN_HZ);
    int W = (int)(0.025 * fs), span = W + tmax, hop = (int)(0.010 * fs);
    if (tmin < 2) tmin = 2;
    size_t m = (n1 - n0) / (size_t)D;
    if (m < (size_t)span) return 0;
    size_t frames = (m - (size_t)span) / (size_t)hop + 1;
    float *x = malloc(m * sizeof *x), *rms = malloc(frames * sizeof *rms);
    double *cm = malloc((size_t)(tmax + 1) * sizeof *cm);
    int voiced = 0, bands[3] = {0, 0, 0};
    if (!x || !rms || !cm) goto done;
    for (size_t i = 0; i < m; i++) {  /* boxcar low-pass + decimation */
        long s = 0;
        for (int k = 0; k < D; k++) s += v->data[n0 + i * (size_t)D + (size_t)k];
        x[i] = (float)s / D;
    }
    double peak = 0;
    for (size_t f = 0; f < frames; f++) {  /* frame energy, DC removed */
        const float *p = x + f * (size_t)hop;
        double sum = 0, sq = 0;
        for (int j = 0; j < span; j++) { sum += p[j]; sq += (double)p[j] * p[j]; }
        double var = sq / span - (sum / span) * (sum / span);
        rms[f] = (float)sqrt(var > 0 ? var : 0);
        if (rms[f] > peak) peak = rms[f];
    }
    double floor_rms = peak * REL_RMS > MIN_RMS ? peak * REL_RMS : MIN_RMS, total = 0;
    for (size_t f = 0; f < frames; f++) {
        if (rms[f] < floor_rms) continue;
        double hz = yin(x + f * (size_t)hop, W, tmin, tmax, fs, cm);
        if (hz < MIN_HZ || hz > MAX_HZ) continue;
        double t0 = (double)(n0 + f * (size_t)hop * (size_t)D) / v->rate;
        if (!voiced) { out[0] = (float)t0; out[2] = out[3] = (float)hz; }
        out[1] = (float)(t0 + (double)span * D / v->rate);
        if (hz < out[2]) out[2] = (float)hz;
        if (hz > out[3]) out[3] = (float)hz;
        total += hz;
        bands[hz < MALE_BELOW ? 0 : hz >= FEMALE_FROM ? 2 : 1]++;
        voiced++;
    }
    if (voiced) {
        out[4] = (float)(total / voiced);
        out[5] = 100.0f * bands[0] / voiced;
        out[6] = 100.0f * bands[2] / voiced;
        out[7] = 100.0f * bands[1] / voiced;
    }
done:
    free(x);
    free(rms);
    free(cm);
    return voiced;
}

/* start / end in seconds from the buffer's start; negative start = from the start, end <= 0 =
 * to the end. firstTime / lastTime: start of the first and end of the last voiced frame (s);
 * min / max / avg: pitch in Hz over voiced frames; male / neutral / female: percent of voiced
 * frames per band. No voiced frame (e.g. silence): every field 0 and false is returned. */
JNIEXPORT jboolean JNICALL J(pitchStatsJNI)(JNIEnv *env, jobject self, jlong handle,
                                              jobject stats, jfloat start, jfloat end) {
    static const char *names[8] = {"firstTime", "lastTime", "min", "max", "avg",
                                   "male", "female", "neutral"};
    Voice *v = voice(handle);
    if (!stats) return JNI_FALSE;
    float out[8] = {0};
    int voiced = 0;
    if (v) {
        pthread_mutex_lock(&v->lock);
        voiced = analyse(v, start, end, out);
        pthread_mutex_unlock(&v->lock);
    }
    jclass cls = (*env)->GetObjectClass(env, stats);
    for (int i = 0; i < 8; i++) {
        jfieldID id = (*env)->GetFieldID(env, cls, names[i], "F");
        if (!id) return JNI_FALSE;  /* NoSuchFieldError is pending for the caller */
        (*env)->SetFloatField(env, stats, id, out[i]);
    }
    return voiced > 0 ? JNI_TRUE : JNI_FALSE;
}
