/*
 * Gives typed access to a Lottie animation view and two TextViews in the slide_layout_2 layout
 * under a ConstraintLayout root. inflate creates the tree, and bind checks the three views by ID
 * in order and throws at the first missing one. Apart from the layout resource, the class matches
 * SlideLayout3Binding.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ringtone.maker.mp3.audio.R;

public final class SlideLayout2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieAnimation2;

  /**
   * Typed as TextView here, while SlideLayout01Binding binds the same R.id.textGarage as an
   * ImageView.
   */
  @NonNull
  public final TextView textGarage;

  @NonNull
  public final TextView welcomeTo;

  private SlideLayout2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieAnimation2, @NonNull TextView textGarage,
      @NonNull TextView welcomeTo) {
    this.rootView = rootView;
    this.lottieAnimation2 = lottieAnimation2;
    this.textGarage = textGarage;
    this.welcomeTo = welcomeTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the slide root is returned for bind; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.slide_layout_2, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideLayout2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from this block skips the constructor and leaves id holding the ID that failed.
    missingId: {
      id = R.id.lottie_animation_2;
      LottieAnimationView lottieAnimation2 = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation2 == null) {
        break missingId;
      }

      id = R.id.textGarage;
      TextView textGarage = ViewBindings.findChildViewById(rootView, id);
      if (textGarage == null) {
        break missingId;
      }

      id = R.id.welcome_to_;
      TextView welcomeTo = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTo == null) {
        break missingId;
      }

      return new SlideLayout2Binding((ConstraintLayout) rootView, lottieAnimation2, textGarage,
          welcomeTo);
    }
    // Example: if textGarage is missing, id is R.id.textGarage and welcome_to_ is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
