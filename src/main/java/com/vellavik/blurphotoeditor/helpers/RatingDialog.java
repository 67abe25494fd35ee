/*
 * Builds a two-stage rating dialog from settings gathered by the nested builder. create() is the
 * only way to get an instance, and onCreate copies the builder's texts, colors, backgrounds and
 * star count onto the layout. Picking a rating reports it to the rating listener. It then either
 * opens the store and closes, or swaps the rating group for the feedback group. Submit reports the
 * typed text to the feedback listener. Not Now and Cancel only close, while Never stores a flag
 * first.
 */
package com.vellavik.blurphotoeditor.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vellavik.blurphotoeditor.R;

/**
 * Rating prompt: a message over a bar of stars, Not Now and Never. A rating at or over the
 * threshold opens this app's store page; under it the feedback form takes its place.
 */
public class RatingDialog extends Dialog {

	/**
	 * Called on every rating change with the value and whether it reached the builder's threshold,
	 * before the dialog acts on it.
	 */
	public interface RatingListener {
		void onRatingSelected(float rating, boolean thresholdCleared);
	}

	/**
	 * Receives the feedback text as typed, which may be empty.
	 */
	public interface FeedbackListener {
		void onFeedbackSubmitted(String feedback);
	}

	private final RatingDialogBuilder builder;

	private RatingDialog(RatingDialogBuilder builder) {
		super(builder.context);
		this.builder = builder;
	}

	/**
	 * Sets the text and color of a layout view and returns the view for further setup. It works
	 * only after setContentView. colorRes must be a color resource id, as getColor throws for an
	 * id it cannot find.
	 */
	private TextView label(int id, String text, int colorRes) {
		TextView view = findViewById(id);
		view.setText(text);
		view.setTextColor(getContext().getResources().getColor(colorRes));
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_rating);
		final View ratingGroup = findViewById(R.id.rating_group);
		final View feedbackGroup = findViewById(R.id.feedback_group);
		final EditText feedbackText = findViewById(R.id.feedback_text);
		feedbackText.setHint(builder.feedbackHint);
		((TextView) findViewById(R.id.feedback_title)).setText(builder.feedbackTitle);
		label(R.id.rating_message, builder.message, builder.messageColor);

		// Shared by Not Now and Cancel, neither of which reports anything.
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		label(R.id.rating_not_now, builder.notNowText, builder.notNowColor).setOnClickListener(close);
		TextView never = label(R.id.rating_never, builder.neverText, builder.neverColor);
		never.setBackgroundResource(builder.negativeBackground);
		never.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes the rateit flag before the dialog goes away. Nothing in this class
				// reads it back.
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("rateit", true).commit();
				dismiss();
			}
		});
		TextView submit = findViewById(R.id.feedback_submit);
		submit.setText(builder.submitText);
		submit.setBackgroundResource(builder.positiveBackground);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// feedbackListener must have been set on the builder, as it is called here without
				// a null check.
				builder.feedbackListener.onFeedbackSubmitted(feedbackText.getText().toString());
				dismiss();
			}
		});
		TextView cancel = label(R.id.feedback_cancel, builder.cancelText, builder.cancelColor);
		cancel.setBackgroundResource(builder.negativeBackground);
		cancel.setOnClickListener(close);

		RatingBar ratingBar = findViewById(R.id.rating_bar);
		ratingBar.setNumStars(builder.starCount);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
				// Runs on every change, whether or not it came from the user. With threshold 4 on
				// five stars, 4.0 clears it and opens the store page, while 3.5 does not and shows
				// the feedback form. A threshold left unset is 0, which every rating clears.
				boolean thresholdCleared = rating >= builder.threshold;
				builder.ratingListener.onRatingSelected(rating, thresholdCleared);
				if (thresholdCleared) {
					// The market URI names this app's own package, so the page opened is always
					// this app's.
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
					dismiss();
				} else {
					ratingGroup.setVisibility(View.GONE);
					feedbackGroup.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Gathers settings through chained setters. Any setter not called leaves its field at null or
	 * 0, and the dialog uses those values as they are.
	 */
	public static class RatingDialogBuilder {
		private final Context context;
		private int starCount;
		private float threshold;
		private String message, notNowText, neverText, feedbackTitle, feedbackHint, submitText, cancelText;
		private int messageColor, notNowColor, neverColor, cancelColor;
		private int positiveBackground, negativeBackground;
		private RatingListener ratingListener;
		private FeedbackListener feedbackListener;

		public RatingDialogBuilder(Context context) {
			this.context = context;
		}

		public RatingDialogBuilder setStarCount(int starCount) {
			this.starCount = starCount;
			return this;
		}

		public RatingDialogBuilder setThreshold(float threshold) {
			this.threshold = threshold;
			return this;
		}

		public RatingDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public RatingDialogBuilder setMessageColor(int messageColor) {
			this.messageColor = messageColor;
			return this;
		}

		public RatingDialogBuilder setNotNowText(String notNowText) {
			this.notNowText = notNowText;
			return this;
		}

		public RatingDialogBuilder setNeverText(String neverText) {
			this.neverText = neverText;
			return this;
		}

		public RatingDialogBuilder setNeverColor(int neverColor) {
			this.neverColor = neverColor;
			return this;
		}

		public RatingDialogBuilder setNotNowColor(int notNowColor) {
			this.notNowColor = notNowColor;
			return this;
		}

		public RatingDialogBuilder setFeedbackTitle(String feedbackTitle) {
			this.feedbackTitle = feedbackTitle;
			return this;
		}

		public RatingDialogBuilder setFeedbackHint(String feedbackHint) {
			this.feedbackHint = feedbackHint;
			return this;
		}

		public RatingDialogBuilder setSubmitText(String submitText) {
			this.submitText = submitText;
			return this;
		}

		public RatingDialogBuilder setCancelText(String cancelText) {
			this.cancelText = cancelText;
			return this;
		}

		public RatingDialogBuilder setCancelColor(int cancelColor) {
			this.cancelColor = cancelColor;
			return this;
		}

		public RatingDialogBuilder setPositiveButtonBackground(int positiveBackground) {
			this.positiveBackground = positiveBackground;
			return this;
		}

		public RatingDialogBuilder setNegativeButtonBackground(int negativeBackground) {
			this.negativeBackground = negativeBackground;
			return this;
		}

		public RatingDialogBuilder setRatingListener(RatingListener ratingListener) {
			this.ratingListener = ratingListener;
			return this;
		}

		public RatingDialogBuilder setFeedbackListener(FeedbackListener feedbackListener) {
			this.feedbackListener = feedbackListener;
			return this;
		}

		public RatingDialog create() {
			return new RatingDialog(this);
		}
	}
}
