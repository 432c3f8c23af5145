/*
 * Supplies a fixed list of voice care tips as one shared array of title and description pairs.
 * Nothing here chooses, orders or shows a tip; code reading TIPS picks entries by index, from 0 to
 * 37 for the 38 entries. Several titles repeat, such as the three entries titled Dry throat?, but
 * each has its own description, so no two entries are equal under VoiceTip's equality.
 */
package app.notification;

/**
 * Holds static data only, and both the class and TIPS are public, so tips are read straight from
 * the field without creating an instance.
 */
public final class VoiceTips {

	/**
	 * final fixes only the array reference, so any code can still replace an element and later
	 * readers see whatever was last stored. The trailing comma after the last entry is allowed by
	 * Java and adds no element. Long descriptions are split with + between string literals, which
	 * the compiler joins into one constant. Some descriptions contain curly quotes and a dash, so
	 * the source must be compiled with an encoding that reads those characters, or they come out
	 * garbled in the tips.
	 */
	public static final VoiceTip[] TIPS = new VoiceTip[]{
			new VoiceTip("Keep hydrated",
					"Aim to drink 6 - 8 glasses of water / non caffeinated drinks each day."),

			new VoiceTip("Limit caffeine",
					"Try to drink no more than 4 cups per day of coffee, tea and cola drinks."),

			new VoiceTip("Avoid smoke",
					"Give up smoking if you do and avoid smoky environments."),

			new VoiceTip("Don't strain your voice",
					"Avoid shouting and using your voice too much in noisy environments."),

			new VoiceTip("Acid reflux can affect your voice",
					"Try modifying your diet to eat less acidic food and drinks. Consult " +
							"your Doctor for persistent acid reflux."),

			new VoiceTip("Don't push too high",
					"Allow your voice to progress through the stages of voice change."),

			new VoiceTip("Hoarse voice?",
					"Consult an Ear Nose and Throat doctor if you experience a hoarse voice " +
							"for more than three weeks."),

			new VoiceTip("Loosing your voice?",
					"Don’t strain your voice by using a forced whisper."),

			new VoiceTip("Upset or angry?",
					"Try not to shout as you could strain your voice."),

			new VoiceTip("Dusty environments",
					"Try and avoid these where possible or where a face covering to protect " +
							"your larynx from dust."),

			new VoiceTip("Remote working",
					"Consider wearing a headset to make video or telephone calls to reduce vocal effort."),

			new VoiceTip("Throat discomfort?",
					"Ease any discomfort by gently blowing down a straw in water."),

			new VoiceTip("Any neck tension?",
					"Try and reduce and neck, shoulder tension as this can impact on the quality of your voice."),

			new VoiceTip("Effort levels",
					"Notice how much effort you are putting into speaking and reduce any excess effort used."),

			new VoiceTip("Caffeine",
					"Reduce caffeine intake as this can dry your throat."),

			new VoiceTip("Are you clearing your throat lots?",
					"This will lead to irritation on your larynx.  Try to reduce this by " +
							"taking a sip of water or having a dry swallow instead."),

			new VoiceTip("Dry throat?",
					"Try steam inhalation for 10 minutes a day to rehydrate your larynx area."),

			new VoiceTip("Dry throat?",
					"Note that some medications can dry your throat so check with your doctor."),

			new VoiceTip("Dry throat?",
					"Sucking boiled sweets can help alleviate a dry throat."),

			new VoiceTip("Emotions and voice",
					"Be mindful how emotions can affect your voice quality."),

			new VoiceTip("Voice fatigue",
					"Give your voice some rest when you hear or feel it is tiring."),

			new VoiceTip("Raising your voice",
					"If you need to do this, make sure you return to your habitual volume " +
							"level afterwards to reduce any excess strain."),

			new VoiceTip("Does your throat feel tight?",
					"Try humming to reduce any excess tension in your throat."),

			new VoiceTip("Do you run out of air when you talk?",
					"Speaking on residual air can lead to a poor voice quality.  " +
							"Make sure you take extra breaths."),

			new VoiceTip("Do you speak to large audiences?",
					"Consider using an amplifier to project your voice and reduce any tension or strain."),

			new VoiceTip("Do you sound croaky in the morning?",
					"Make sure you warm your voice up when you wake up with gentle ‘uhm’ " +
							"sounds and ‘may, me, my, moh, moo’ we’ve practiced."),

			new VoiceTip("Croaky voice?",
					"Hum along to your music as this will warm up your voice."),

			new VoiceTip("Voice breaks",
					"If you use your voice continuously build in some little voice breaks in the day."),

			new VoiceTip("Reflux symptoms",
					"Do consult your doctor if you notice any symptoms as reflux can affect your voice quality."),

			new VoiceTip("Notice your posture",
					"An upright posture is best for a strong and clear voice."),

			new VoiceTip("Remember you bouncing voice",
					"Use lots of intonation when you speak to keep it sounding lifted and feminime."),

			new VoiceTip("Raise your pitch",
					"Remember to use your feminine voice skills by raising your pitch."),

			new VoiceTip("Increase your intonation",
					"Remember to use your feminine voice skills –by increasing your intonation."),

			new VoiceTip("Lengthen your vowels",
					"Remember to use your feminine voice skills by lengthening your vowels."),

			new VoiceTip("Use forward resoancne",
					"Remember to use your feminine voice skills by using forward resonance."),

			new VoiceTip("Conversation fillers",
					"You can use your ‘uhm’ technique during conversations to keep your pitch raised and placement forward."),

			new VoiceTip("Overall body tension",
					"This can affect your voice quality so try and reduce any stress."),

			new VoiceTip("Hydration",
					"Keep hydrated by sipping water little and often during the day."),
	};
}
