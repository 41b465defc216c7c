/*
 * Gives typed access to the thirteen child views of the music_item layout plus its
 * ConstraintLayout root. Both inflate methods create the view tree and pass its root to bind. bind
 * looks up each view by ID in the order the fields are declared and throws a NullPointerException
 * naming the first missing ID, so a returned binding has no null field. Fields are final and fixed
 * at construction, so one binding matches one inflated tree.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ringtone.maker.mp3.audio.R;

public final class MusicItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar circularProgressbar;

  @NonNull
  public final TextView duration;

  @NonNull
  public final LinearLayout edit;

  @NonNull
  public final LinearLayout install;

  @NonNull
  public final LinearLayout like;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final ImageButton mainBtn;

  @NonNull
  public final TextView name;

  /**
   * Unlike parent in ListItemMyRingtonesBinding, this one is found below the root by R.id.parent,
   * so it is a different view from getRoot().
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final ImageButton playStop;

  @NonNull
  public final ImageView proBadge;

  @NonNull
  public final TextView progressText;

  /**
   * Private; bind is the only caller, and it calls this only after all thirteen lookups have
   * succeeded.
   */
  private MusicItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar circularProgressbar, @NonNull TextView duration,
      @NonNull LinearLayout edit, @NonNull LinearLayout install, @NonNull LinearLayout like,
      @NonNull TextView likeCount, @NonNull ImageView likeImage, @NonNull ImageButton mainBtn,
      @NonNull TextView name, @NonNull ConstraintLayout parent, @NonNull ImageButton playStop,
      @NonNull ImageView proBadge, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.circularProgressbar = circularProgressbar;
    this.duration = duration;
    this.edit = edit;
    this.install = install;
    this.like = like;
    this.likeCount = likeCount;
    this.likeImage = likeImage;
    this.mainBtn = mainBtn;
    this.name = name;
    this.parent = parent;
    this.playStop = playStop;
    this.proBadge = proBadge;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MusicItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MusicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never attaches the root itself, so the returned view is always the music_item root
    // that bind expects; attaching, when asked, happens in the next step.
    View root = inflater.inflate(R.layout.music_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MusicItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's ID, which is
    // the only way to reach the error code after it.
    missingId: {
      id = R.id.circularProgressbar;
      ProgressBar circularProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressbar == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.edit;
      LinearLayout edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.install;
      LinearLayout install = ViewBindings.findChildViewById(rootView, id);
      if (install == null) {
        break missingId;
      }

      id = R.id.like;
      LinearLayout like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.like_count;
      TextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.like_image;
      ImageView likeImage = ViewBindings.findChildViewById(rootView, id);
      if (likeImage == null) {
        break missingId;
      }

      id = R.id.main_btn;
      ImageButton mainBtn = ViewBindings.findChildViewById(rootView, id);
      if (mainBtn == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.parent;
      // Looked up like the other views, so a layout whose only parent ID sits on the root would
      // fail here, since the child search does not match the root itself.
      ConstraintLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.play_stop;
      ImageButton playStop = ViewBindings.findChildViewById(rootView, id);
      if (playStop == null) {
        break missingId;
      }

      id = R.id.pro_badge;
      ImageView proBadge = ViewBindings.findChildViewById(rootView, id);
      if (proBadge == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind is given a view that is not a
      // ConstraintLayout.
      return new MusicItemBinding((ConstraintLayout) rootView, circularProgressbar, duration, edit,
          install, like, likeCount, likeImage, mainBtn, name, parent, playStop, proBadge,
          progressText);
    }
    // Example: if pro_badge is missing, the eleven lookups before it succeed, id ends as
    // R.id.pro_badge, and the message reads Missing required view with ID: followed by its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
