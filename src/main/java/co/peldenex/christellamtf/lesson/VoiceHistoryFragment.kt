/*
 * Shows saved voice results from ResultsStore, one record at a time. The VoiceGraph reports a
 * picked record through onResultSelected, and three tab buttons switch the graph between reading,
 * speaking and questionnaire views. showResult then fills in that record's pie chart, percentage
 * labels or questionnaire bars, date, and recording controls. The fields resultIndex,
 * recordingPath and player are shared between showResult and the playback and share buttons.
 * showResult resets the player and recordingPath first, and the buttons then act on whatever
 * showResult left behind.
 */
package co.peldenex.christellamtf.lesson

import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.lesson.controls.PlaybackCompletionListener
import app.results.ResultsStore
import app.results.Tally
import co.peldenex.christellamtf.R
import co.peldenex.christellamtf.views.PitchPieView
import co.peldenex.christellamtf.views.VoiceGraph
import co.peldenex.christellamtf.views.VoiceGraph.GraphType
import co.peldenex.christellamtf.views.VoiceGraph.ResultSelectListener
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.io.File
import java.text.DateFormat
import java.util.Locale

class VoiceHistoryFragment : Fragment(), ResultSelectListener {
    /**
     * Position in ResultsStore records, always clamped by showResult. Switching tabs reuses it, so
     * the same record stays selected.
     */
    private var resultIndex = 0
    /**
     * Absolute path of the current record's audio file for the active tab, or null when the record
     * has no date or the file is missing. The playback and share buttons are only made visible
     * when this is non-null, which their !! relies on.
     */
    private var recordingPath: String? = null
    /**
     * Non-null only while a recording is loaded for playback. The playback button uses this to
     * decide between starting and stopping.
     */
    @JvmField var player: MediaPlayer? = null

    override fun onResultSelected(selectedIndex: Int) {
        showResult(selectedIndex)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater!!.inflate(R.layout.fragment_voice_history, container, false)

        val history = view.findViewById<VoiceGraph>(R.id.results_voicegraph)
        // The fragment registers itself so that a selection in the graph reaches showResult.
        history.setResultSelectListener(this)

        // Reading goes through selectReadingTab, which is also called from onStart. Speaking and
        // questionnaire repeat the same steps inline.
        view.findViewById<Button>(R.id.results_reading_button).onClick {
            selectReadingTab()
        }
        // The graph type must be set before showResult, because showResult reads it to pick the
        // panel, the Tally and the file suffix.
        view.findViewById<Button>(R.id.results_speaking_button).onClick {
            view.findViewById<Button>(R.id.results_reading_button).isActivated = false
            view.findViewById<Button>(R.id.results_reading_button)
                .setTextColor(Color.BLACK)
            view.findViewById<Button>(R.id.results_speaking_button).isActivated = true
            view.findViewById<Button>(R.id.results_speaking_button)
                .setTextColor(Color.rgb(0, 118, 245))
            view.findViewById<Button>(R.id.results_questionaire_button).isActivated = false
            view.findViewById<Button>(R.id.results_questionaire_button)
                .setTextColor(Color.BLACK)
            view.findViewById<VoiceGraph>(R.id.results_voicegraph)
                .setGraphType(GraphType.SPEAKING)
            showResult(resultIndex)
        }

        view.findViewById<Button>(R.id.results_questionaire_button).onClick {
            view.findViewById<Button>(R.id.results_reading_button).isActivated = false
            view.findViewById<Button>(R.id.results_reading_button)
                .setTextColor(Color.BLACK)
            view.findViewById<Button>(R.id.results_speaking_button).isActivated = false
            view.findViewById<Button>(R.id.results_speaking_button)
                .setTextColor(Color.BLACK)
            view.findViewById<Button>(R.id.results_questionaire_button).isActivated = true
            view.findViewById<Button>(R.id.results_questionaire_button)
                .setTextColor(Color.rgb(0, 118, 245))
            view.findViewById<VoiceGraph>(R.id.results_voicegraph)
                .setGraphType(GraphType.QUESTIONAIRE)
            showResult(resultIndex)
        }

        // A tap while a player exists stops and releases it and restores the play icon; otherwise
        // it starts playback of recordingPath.
        view.findViewById<ImageButton>(R.id.results_playback).onClick {
            // if audio playing, then stop it.
            if (player != null) {
                player!!.stop()
                player!!.release()
                player = null
                view.findViewById<ImageButton>(R.id.results_playback).setImageResource(R.drawable.voice_play)
            } else {
                val file = File(recordingPath!!)
                var uri: Uri? = null
                try {
                    uri = FileProvider.getUriForFile(
                        requireContext(),
                        "${requireContext().packageName}",
                        file
                    )
                } catch (e: IllegalArgumentException) {
                    uri = Uri.fromFile(file)
                }

                // MediaPlayer.create returns null when the audio cannot be opened. player then
                // stays null and the icon keeps showing play, so the next tap tries again.
                player = MediaPlayer.create(requireContext(), uri)
                if (player != null) {
                    // listen for the end of playback
                    player!!.setOnCompletionListener(PlaybackCompletionListener(this@VoiceHistoryFragment))

                    // start the audio playing
                    player!!.start()

                    // set icon to stop button
                    view.findViewById<ImageButton>(R.id.results_playback).setImageResource(R.drawable.voice_stop)
                }
            }
        }

        view.findViewById<ImageButton>(R.id.results_share).onClick {
            // Share the recording
            val file = File(recordingPath!!)
            var uri: Uri? = null
            try {
                uri = FileProvider.getUriForFile(
                    requireContext(),
                    "${requireContext().packageName}",
                    file
                )
            } catch (e: IllegalArgumentException) {
                uri = Uri.fromFile(file)
            }

            val intent = Intent(Intent.ACTION_SEND)
            // The chooser lets the user pick any app that accepts this MIME type.
            intent.type = "audio/m4a"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.putExtra(Intent.EXTRA_SUBJECT, "Voice recording")
            intent.putExtra(Intent.EXTRA_TEXT, "Voice recording")
            startActivity(Intent.createChooser(intent, "Share recording"))
        }

        return view
    }

    /**
     * Marks reading as the only active tab, with reading in blue and the others in black, then
     * redraws the current record in reading mode.
     */
    private fun selectReadingTab() {
        requireView().findViewById<Button>(R.id.results_reading_button).isActivated = true
        requireView().findViewById<Button>(R.id.results_reading_button)
            .setTextColor(Color.rgb(0, 118, 245))
        requireView().findViewById<Button>(R.id.results_speaking_button).isActivated = false
        requireView().findViewById<Button>(R.id.results_speaking_button)
            .setTextColor(Color.BLACK)
        requireView().findViewById<Button>(R.id.results_questionaire_button).isActivated = false
        requireView().findViewById<Button>(R.id.results_questionaire_button)
            .setTextColor(Color.BLACK)
        requireView().findViewById<VoiceGraph>(R.id.results_voicegraph)
            .setGraphType(GraphType.READING)
        showResult(resultIndex)
    }

    /**
     * Every start resets the view to the reading tab.
     */
    override fun onStart() {
        super.onStart()
        // Select the reading tab.
        selectReadingTab()
        // With two or more records the newest one is shown; for example, five records give
        // showResult(4). With a single record, index 0 is already the last one.
        if (ResultsStore.INSTANCE.records.size >= 2) {
            showResult(ResultsStore.INSTANCE.records.size - 1)
        }
    }

    /**
     * The view and its buttons are going away, so a player left running here would keep playing
     * with nothing to stop it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // A recording still playing stops with the screen, and its player is released.
        player?.stop()
        player?.release()
        player = null
    }

    fun showResult(index: Int) {
        // With no records nothing is drawn and the views keep their inflated state.
        if (ResultsStore.INSTANCE.records.size == 0) return

        // stop the player if it is running
        requireView().findViewById<ImageButton>(R.id.results_playback).setImageResource(R.drawable.voice_play)
        // Any change of record or tab stops playback, because recordingPath is recomputed below
        // and may point to another file.
        player?.stop()
        player?.release()
        player = null
        // Clamps into the record range. For example, with 5 records, index 7 becomes 4 and -2
        // becomes 0.
        resultIndex = Math.max(Math.min(index, ResultsStore.INSTANCE.records.size - 1), 0)
        val record = ResultsStore.INSTANCE.records.get(resultIndex)
        if (requireView().findViewById<VoiceGraph>(R.id.results_voicegraph)
                .getGraphType() === GraphType.QUESTIONAIRE
        ) {
            requireView().findViewById<PitchPieView>(R.id.results_pitchpie)
                .setVisibility(View.INVISIBLE)
            requireView().findViewById<LinearLayout>(R.id.results_legend)
                .setVisibility(View.INVISIBLE)
            requireView().findViewById<RelativeLayout>(R.id.results_questionaire)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.results_title)
                .setText(R.string.questionaire_results)
            // update the results_questionaire
            for (i in 0..9) {
                // Bar i and label i come from the parallel id arrays and pair with questionnaire
                // entry i.
                val bar = requireView().findViewById<View>(barIds.get(i))
                val text = requireView().findViewById<TextView>(textIds.get(i))
                val lp = bar.layoutParams
                // Integer arithmetic on the label's measured width. A label 200 px wide with entry
                // 2 gives 200*3/5 = 120 px, and entry 4 gives the full 200 px. A label that has
                // not been laid out yet has width 0, which gives a zero-width bar.
                lp.width = (text.getWidth()
                        * (record.questionnaire.get(i) + 1) / 5) // width * rating / 5
                // Each bar takes its label's height so that it lines up with the label's row.
                lp.height = text.getHeight()
                bar.layoutParams = lp
            }
        } else {
            requireView().findViewById<PitchPieView>(R.id.results_pitchpie)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<LinearLayout>(R.id.results_legend)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<RelativeLayout>(R.id.results_questionaire)
                .setVisibility(View.INVISIBLE)
            // The graph type decides which Tally of the record feeds the pie and the three labels.
            var result: Tally
            if (requireView().findViewById<VoiceGraph>(R.id.results_voicegraph)
                    .getGraphType() === GraphType.READING
            ) {
                requireView().findViewById<TextView>(R.id.results_title)
                    .setText(R.string.reading_results)
                result = record.reading
            } else {
                requireView().findViewById<TextView>(R.id.results_title)
                    .setText(R.string.speaking_results)
                result = record.speaking
            }
            requireView().findViewById<PitchPieView>(R.id.results_pitchpie)
                .setPitchResult(result)
            // The male, neutral and female values are inserted as whole numbers followed by a
            // percent sign, using the device locale.
            requireView().findViewById<TextView>(R.id.results_male)
                .setText(String.format(Locale.getDefault(), "%d%% Masculine", result.male))
            requireView().findViewById<TextView>(R.id.results_neutral)
                .setText(String.format(Locale.getDefault(), "%d%% Neutral", result.neutral))
            requireView().findViewById<TextView>(R.id.results_female)
                .setText(String.format(Locale.getDefault(), "%d%% Feminine", result.female))
        }
        if (record.date != null) {
            // The file name is formatDate(date) plus "_reading.m4a" on the reading tab. Any other
            // tab, the questionnaire included, uses "_speaking.m4a".
            recordingPath = (requireContext().getFilesDir().getAbsolutePath()
                    + "/"
                    + (if (requireView().findViewById<VoiceGraph>(R.id.results_voicegraph)
                    .getGraphType() === GraphType.READING
            ) ResultsStore.formatDate(record.date) + "_reading.m4a" else ResultsStore.formatDate(
                record.date
            ) + "_speaking.m4a"))
            var vis = View.VISIBLE
            // When the file does not exist, the path is cleared and both audio buttons are hidden,
            // so play and share never dereference a null path.
            if (!File(recordingPath).exists()) {
                recordingPath = null
                vis = View.INVISIBLE
            }

            requireView().findViewById<ImageButton>(R.id.results_playback).setVisibility(vis)
            requireView().findViewById<ImageButton>(R.id.results_share).setVisibility(vis)
            // The medium date style follows the device locale.
            val format = DateFormat.getDateInstance(DateFormat.MEDIUM)
            requireView().findViewById<TextView>(R.id.results_date)
                .setText(format.format(record.date))
        } else {
            // A record without a date has no file name to derive, so the audio controls are hidden
            // and "-" stands in for the date.
            requireView().findViewById<TextView>(R.id.results_date).setText("-")
            requireView().findViewById<ImageButton>(R.id.results_playback)
                .setVisibility(View.INVISIBLE)
            requireView().findViewById<ImageButton>(R.id.results_share)
                .setVisibility(View.INVISIBLE)
            recordingPath = null
        }

        // Update the selected indicator in the graph.
        requireView().findViewById<VoiceGraph>(R.id.results_voicegraph)
            .setResultIndex(resultIndex)
    }

    /**
     * Ordered by question number. The loop in showResult reads exactly ten entries from this
     * array, from textIds, and from the record's questionnaire.
     */
    private val barIds = intArrayOf(
        R.id.results_q1_bar,
        R.id.results_q2_bar,
        R.id.results_q3_bar,
        R.id.results_q4_bar,
        R.id.results_q5_bar,
        R.id.results_q6_bar,
        R.id.results_q7_bar,
        R.id.results_q8_bar,
        R.id.results_q9_bar,
        R.id.results_q10_bar
    )
    /**
     * Labels matched by index to barIds; their measured size sets each bar's size.
     */
    private val textIds = intArrayOf(
        R.id.results_q1_text,
        R.id.results_q2_text,
        R.id.results_q3_text,
        R.id.results_q4_text,
        R.id.results_q5_text,
        R.id.results_q6_text,
        R.id.results_q7_text,
        R.id.results_q8_text,
        R.id.results_q9_text,
        R.id.results_q10_text
    )
}
