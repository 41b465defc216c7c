/*
 * Gives typed access to two Lottie animation views, an ImageView and a ViewPager in the
 * slide_layout_1 layout under a ConstraintLayout root. Both inflate methods end in bind, which
 * finds the four views by ID in order. bind throws a NullPointerException naming the first one
 * missing, so a returned binding has all four set.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;

import ringtone.maker.mp3.audio.R;

public final class SlideLayout1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieAnimation1;

  @NonNull
  public final LottieAnimationView lottieAnimation2;

  @NonNull
  public final ImageView userText;

  /**
   * A ViewPager nested inside this slide; the binding only holds the reference and sets no adapter
   * or pages.
   */
  @NonNull
  public final ViewPager viewPagerFrame1;

  private SlideLayout1Binding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieAnimation1,
      @NonNull LottieAnimationView lottieAnimation2, @NonNull ImageView userText,
      @NonNull ViewPager viewPagerFrame1) {
    this.rootView = rootView;
    this.lottieAnimation1 = lottieAnimation1;
    this.lottieAnimation2 = lottieAnimation2;
    this.userText = userText;
    this.viewPagerFrame1 = viewPagerFrame1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideLayout1Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideLayout1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached so that bind receives this layout's root; the optional attach
    // follows.
    View root = inflater.inflate(R.layout.slide_layout_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideLayout1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so a break leaves the failing ID for the error message.
    missingId: {
      id = R.id.lottie_animation_1;
      LottieAnimationView lottieAnimation1 = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation1 == null) {
        break missingId;
      }

      id = R.id.lottie_animation_2;
      LottieAnimationView lottieAnimation2 = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation2 == null) {
        break missingId;
      }

      id = R.id.user_text;
      ImageView userText = ViewBindings.findChildViewById(rootView, id);
      if (userText == null) {
        break missingId;
      }

      id = R.id.viewPagerFrame1;
      ViewPager viewPagerFrame1 = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerFrame1 == null) {
        break missingId;
      }

      // The root is cast without a check, so bind throws ClassCastException for a root that is not
      // a ConstraintLayout.
      return new SlideLayout1Binding((ConstraintLayout) rootView, lottieAnimation1,
          lottieAnimation2, userText, viewPagerFrame1);
    }
    // Example: if user_text is absent, both Lottie lookups succeed, id is R.id.user_text, and
    // viewPagerFrame1 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
