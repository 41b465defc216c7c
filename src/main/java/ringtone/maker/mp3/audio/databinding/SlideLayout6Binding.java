/*
 * Builds a typed holder for the slide_layout_6 view tree, a RecyclerView with two text views.
 * inflate creates and optionally attaches the layout and then calls bind, which checks all three
 * children and builds an immutable binding, or throws an error that names the first missing id.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ringtone.maker.mp3.audio.R;

public final class SlideLayout6Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView ringtonesRecyclerView;

  @NonNull
  public final TextView textGarage;

  @NonNull
  public final TextView welcomeTo;

  private SlideLayout6Binding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView ringtonesRecyclerView, @NonNull TextView textGarage,
      @NonNull TextView welcomeTo) {
    this.rootView = rootView;
    this.ringtonesRecyclerView = ringtonesRecyclerView;
    this.textGarage = textGarage;
    this.welcomeTo = welcomeTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideLayout6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideLayout6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left false here and done with addView below, so the returned root is the
    // inflated layout and not the parent.
    View root = inflater.inflate(R.layout.slide_layout_6, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideLayout6Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The RecyclerView is checked first, so it is reported ahead of the two text views when
    // several are missing.
    missingId: {
      id = R.id.ringtonesRecyclerView;
      RecyclerView ringtonesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ringtonesRecyclerView == null) {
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

      // The binding only holds the RecyclerView, and nothing here sets its adapter or layout
      // manager.
      return new SlideLayout6Binding((ConstraintLayout) rootView, ringtonesRecyclerView, textGarage,
          welcomeTo);
    }
    // getResourceName gives the package:type/name form of the id that failed, for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
