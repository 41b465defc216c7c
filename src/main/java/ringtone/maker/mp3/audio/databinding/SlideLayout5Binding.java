/*
 * Builds a typed holder for the slide_layout_5 view tree, which holds several images, a Lottie
 * animation and two text views. The inflate overloads inflate the layout, optionally attach it,
 * and then call bind. bind finds each required child by id and builds an immutable binding through
 * the private constructor, or throws naming the first id it could not find.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ringtone.maker.mp3.audio.R;

/**
 * Instances are created only by bind, so the fields are set once from one view tree.
 */
public final class SlideLayout5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The numbered image fields are separate views, each found by its own id; the numbers do not
   * give an order among them.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LottieAnimationView lottieAnimation2;

  @NonNull
  public final TextView textGarage;

  @NonNull
  public final TextView welcomeTo;

  /**
   * Six ImageView parameters sit next to each other, so arguments swapped by mistake would compile
   * silently; the order must match the call in bind.
   */
  private SlideLayout5Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull ImageView imageView1, @NonNull ImageView imageView10, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull ImageView imageView4,
      @NonNull LottieAnimationView lottieAnimation2, @NonNull TextView textGarage,
      @NonNull TextView welcomeTo) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageView1 = imageView1;
    this.imageView10 = imageView10;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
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
  public static SlideLayout5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideLayout5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve the root's layout parameters; attaching happens below so
    // that the returned view is the layout's own root.
    View root = inflater.inflate(R.layout.slide_layout_5, parent, false);
    // A true attachToParent with a null parent fails at addView, so the two-argument form needs a
    // real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideLayout5Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The lookup order fixes which id is reported when several are missing: with imageView2 and
    // textGarage both absent, imageView2 is named.
    missingId: {
      id = R.id.imageView;
      // A view of another class under this id causes a ClassCastException on assignment here, not
      // a null result.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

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

      // The cast requires the root to be a ConstraintLayout; any other root class throws here,
      // even when every child was found.
      return new SlideLayout5Binding((ConstraintLayout) rootView, imageView, imageView1, imageView10,
          imageView2, imageView3, imageView4, lottieAnimation2, textGarage, welcomeTo);
    }
    // id still holds the failed id, because each step assigns it before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
