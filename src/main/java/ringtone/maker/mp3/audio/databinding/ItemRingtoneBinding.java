/*
 * Binds the item_ringtone layout: bind resolves five child views by id (three ImageViews, a
 * TextView and a LottieAnimationView) and wraps them with the ConstraintLayout root. inflate
 * builds the tree first and then delegates to bind, which throws rather than return a holder with
 * a missing view.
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

public final class ItemRingtoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView ringtoneName;

  @NonNull
  public final ImageView selectionCircle;

  @NonNull
  public final ImageView stopIcon;

  /**
   * Typed as the Lottie view, so callers can drive its animation without casting.
   */
  @NonNull
  public final LottieAnimationView waveform;

  private ItemRingtoneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView playIcon,
      @NonNull TextView ringtoneName, @NonNull ImageView selectionCircle,
      @NonNull ImageView stopIcon, @NonNull LottieAnimationView waveform) {
    this.rootView = rootView;
    this.playIcon = playIcon;
    this.ringtoneName = ringtoneName;
    this.selectionCircle = selectionCircle;
    this.stopIcon = stopIcon;
    this.waveform = waveform;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRingtoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; if attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_ringtone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRingtoneBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.ringtoneName;
      TextView ringtoneName = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneName == null) {
        break missingId;
      }

      id = R.id.selectionCircle;
      ImageView selectionCircle = ViewBindings.findChildViewById(rootView, id);
      if (selectionCircle == null) {
        break missingId;
      }

      id = R.id.stopIcon;
      ImageView stopIcon = ViewBindings.findChildViewById(rootView, id);
      if (stopIcon == null) {
        break missingId;
      }

      // This is the last lookup; if it succeeds, every field of the binding is non-null, matching
      // the @NonNull annotations.
      id = R.id.waveform;
      LottieAnimationView waveform = ViewBindings.findChildViewById(rootView, id);
      if (waveform == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view whose root is not a
      // ConstraintLayout.
      return new ItemRingtoneBinding((ConstraintLayout) rootView, playIcon, ringtoneName,
          selectionCircle, stopIcon, waveform);
    }
    // id names the first failed lookup; a missing selectionCircle reports a name ending in
    // id/selectionCircle even if stopIcon is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
