/*
 * Holds typed references to the views of the dialog_rate_us layout, so callers reach them without
 * repeated lookups. Either inflate overload builds the view tree and hands it to bind. bind looks
 * up seven required child views by id, casts the root to ConstraintLayout and passes everything to
 * the private constructor. Callers can also call bind directly on a tree that is already inflated.
 * If any required view is absent, bind throws instead of returning a partial binding.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ringtone.maker.mp3.audio.R;
import ringtone.maker.mp3.audio.ui.utils.ui.ratingbar.ScaleRatingBar;

public final class DialogRateUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout Submit;

  @NonNull
  public final TextView TextContinue;

  @NonNull
  public final ImageView imageCloseRate;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final ScaleRatingBar scaleRatingBar;

  @NonNull
  public final TextView textNoInternet;

  @NonNull
  public final TextView textRateUs;

  /**
   * Private, so an instance exists only after bind has found every view; the fields are final and
   * never change afterwards.
   */
  private DialogRateUsBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout Submit,
      @NonNull TextView TextContinue, @NonNull ImageView imageCloseRate,
      @NonNull LinearLayout linearLayout6, @NonNull ScaleRatingBar scaleRatingBar,
      @NonNull TextView textNoInternet, @NonNull TextView textRateUs) {
    this.rootView = rootView;
    this.Submit = Submit;
    this.TextContinue = TextContinue;
    this.imageCloseRate = imageCloseRate;
    this.linearLayout6 = linearLayout6;
    this.scaleRatingBar = scaleRatingBar;
    this.textNoInternet = textNoInternet;
    this.textRateUs = textRateUs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters from, so layout_*
    // attributes on the layout's root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent is passed only so the root gets layout parameters
    // suited to it, and attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_rate_us, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateUsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = R.id.Submit;
      LinearLayout Submit = ViewBindings.findChildViewById(rootView, id);
      if (Submit == null) {
        break missingId;
      }

      id = R.id.TextContinue;
      TextView TextContinue = ViewBindings.findChildViewById(rootView, id);
      if (TextContinue == null) {
        break missingId;
      }

      id = R.id.imageCloseRate;
      ImageView imageCloseRate = ViewBindings.findChildViewById(rootView, id);
      if (imageCloseRate == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.scaleRatingBar;
      ScaleRatingBar scaleRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (scaleRatingBar == null) {
        break missingId;
      }

      id = R.id.textNoInternet;
      TextView textNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (textNoInternet == null) {
        break missingId;
      }

      id = R.id.textRateUs;
      TextView textRateUs = ViewBindings.findChildViewById(rootView, id);
      if (textRateUs == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, as when bind is
      // handed the root of a layout whose top element is another type.
      return new DialogRateUsBinding((ConstraintLayout) rootView, Submit, TextContinue,
          imageCloseRate, linearLayout6, scaleRatingBar, textNoInternet, textRateUs);
    }
    // id still holds the identifier that failed, so the message names the first missing view in
    // lookup order; a missing textRateUs gives a resource name ending in id/textRateUs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
