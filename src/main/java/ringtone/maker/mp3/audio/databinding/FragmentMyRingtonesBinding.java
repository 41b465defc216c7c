/*
 * Binds the fragment_my_ringtones layout: inflate creates the tree, and bind resolves four child
 * views by id, then builds a holder with final fields around the ConstraintLayout root. The root
 * is stored twice, as rootView and as parentView. A missing child makes bind throw rather than
 * return.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ringtone.maker.mp3.audio.R;

public final class FragmentMyRingtonesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ButtonSettings;

  @NonNull
  public final RecyclerView ListViewMy;

  @NonNull
  public final LottieAnimationView lottieEmpty;

  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final TextView textEmpty;

  private FragmentMyRingtonesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ButtonSettings, @NonNull RecyclerView ListViewMy,
      @NonNull LottieAnimationView lottieEmpty, @NonNull ConstraintLayout parentView,
      @NonNull TextView textEmpty) {
    this.rootView = rootView;
    this.ButtonSettings = ButtonSettings;
    this.ListViewMy = ListViewMy;
    this.lottieEmpty = lottieEmpty;
    this.parentView = parentView;
    this.textEmpty = textEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that parentView refers to.
    return rootView;
  }

  @NonNull
  public static FragmentMyRingtonesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyRingtonesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; parent, when present, only supplies layout parameters, and an
    // attachToParent of true requires it to be non-null.
    View root = inflater.inflate(R.layout.fragment_my_ringtones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyRingtonesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = R.id.ButtonSettings;
      ImageView ButtonSettings = ViewBindings.findChildViewById(rootView, id);
      if (ButtonSettings == null) {
        break missingId;
      }

      id = R.id.ListViewMy;
      RecyclerView ListViewMy = ViewBindings.findChildViewById(rootView, id);
      if (ListViewMy == null) {
        break missingId;
      }

      id = R.id.lottie_empty;
      LottieAnimationView lottieEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lottieEmpty == null) {
        break missingId;
      }

      // parentView is the root cast to ConstraintLayout, not a lookup, so it has no null check; a
      // root of another type throws ClassCastException here, before text_empty is checked.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.text_empty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      // The constructor receives the same ConstraintLayout twice, once as the root and once as
      // parentView.
      return new FragmentMyRingtonesBinding((ConstraintLayout) rootView, ButtonSettings, ListViewMy,
          lottieEmpty, parentView, textEmpty);
    }
    // id holds the last identifier tried, which is the missing one; an absent lottie_empty yields
    // a message with a resource name ending in id/lottie_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
