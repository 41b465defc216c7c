/*
 * Gives typed access to a TextureView, an ImageView and a TextView in the slide_layout_01 layout,
 * whose root is a ConstraintLayout. inflate builds the tree, and bind finds the three views in
 * order and throws at the first missing one.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ringtone.maker.mp3.audio.R;

public final class SlideLayout01Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextureView myTextureView;

  /**
   * R.id.textGarage is bound as an ImageView here, while SlideLayout2Binding and
   * SlideLayout3Binding bind the same ID as a TextView; each binding follows the view type in its
   * own layout.
   */
  @NonNull
  public final ImageView textGarage;

  @NonNull
  public final TextView welcomeTo;

  private SlideLayout01Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextureView myTextureView, @NonNull ImageView textGarage,
      @NonNull TextView welcomeTo) {
    this.rootView = rootView;
    this.myTextureView = myTextureView;
    this.textGarage = textGarage;
    this.welcomeTo = welcomeTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideLayout01Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideLayout01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent's layout params but returns the
    // slide root itself for bind.
    View root = inflater.inflate(R.layout.slide_layout_01, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideLayout01Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.myTextureView;
      TextureView myTextureView = ViewBindings.findChildViewById(rootView, id);
      if (myTextureView == null) {
        break missingId;
      }

      id = R.id.textGarage;
      ImageView textGarage = ViewBindings.findChildViewById(rootView, id);
      if (textGarage == null) {
        break missingId;
      }

      // The ID name welcome_to_ ends in an underscore, while the field that receives the view is
      // called welcomeTo.
      id = R.id.welcome_to_;
      TextView welcomeTo = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTo == null) {
        break missingId;
      }

      return new SlideLayout01Binding((ConstraintLayout) rootView, myTextureView, textGarage,
          welcomeTo);
    }
    // Example: if myTextureView is missing, no other lookup runs and the exception names
    // R.id.myTextureView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
