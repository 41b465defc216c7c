/*
 * Gives typed access to a Lottie animation view and two TextViews in the slide_layout_3 layout
 * under a ConstraintLayout root. The inflate methods create the tree and pass its root to bind,
 * which looks up the three views by ID in order and throws on the first missing one.
 * SlideLayout2Binding binds the same IDs the same way.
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

public final class SlideLayout3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieAnimation2;

  @NonNull
  public final TextView textGarage;

  @NonNull
  public final TextView welcomeTo;

  /**
   * Private; reached only from bind once all three views are found.
   */
  private SlideLayout3Binding(@NonNull ConstraintLayout rootView,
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
  public static SlideLayout3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideLayout3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this slide's root, which bind needs; parent
    // only gives layout params.
    View root = inflater.inflate(R.layout.slide_layout_3, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; a null one with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideLayout3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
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

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new SlideLayout3Binding((ConstraintLayout) rootView, lottieAnimation2, textGarage,
          welcomeTo);
    }
    // Example: if lottie_animation_2 is missing, the first lookup fails, id stays
    // R.id.lottie_animation_2, and neither text view is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
