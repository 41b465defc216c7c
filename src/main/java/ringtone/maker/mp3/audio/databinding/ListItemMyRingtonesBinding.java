/*
 * Gives typed access to the views of the list_item_my_ringtones layout. Both inflate methods
 * inflate the layout and end in bind, which can also take an already inflated root. bind finds
 * each required child by ID in a fixed order and throws at the first one missing, so a returned
 * binding always has every field set. The fields are final and are assigned once by the private
 * constructor.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ringtone.maker.mp3.audio.R;

public final class ListItemMyRingtonesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar circularProgressbar;

  @NonNull
  public final LinearLayout delete;

  @NonNull
  public final TextView duration;

  @NonNull
  public final LinearLayout edit;

  @NonNull
  public final LinearLayout install;

  @NonNull
  public final ImageButton mainBtn;

  @NonNull
  public final TextView name;

  /**
   * Not looked up by ID: bind assigns the root view itself, so this field and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final ImageButton playStop;

  @NonNull
  public final TextView progressText;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ListItemMyRingtonesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar circularProgressbar, @NonNull LinearLayout delete,
      @NonNull TextView duration, @NonNull LinearLayout edit, @NonNull LinearLayout install,
      @NonNull ImageButton mainBtn, @NonNull TextView name, @NonNull ConstraintLayout parent,
      @NonNull ImageButton playStop, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.circularProgressbar = circularProgressbar;
    this.delete = delete;
    this.duration = duration;
    this.edit = edit;
    this.install = install;
    this.mainBtn = mainBtn;
    this.name = name;
    this.parent = parent;
    this.playStop = playStop;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMyRingtonesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static ListItemMyRingtonesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params from it, while false keeps the
    // root detached, so the item root rather than parent is what reaches bind.
    View root = inflater.inflate(R.layout.list_item_my_ringtones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMyRingtonesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID just tried, so leaving this block with break lets the code below name
    // the first view that was not found.
    missingId: {
      id = R.id.circularProgressbar;
      ProgressBar circularProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressbar == null) {
        break missingId;
      }

      id = R.id.delete;
      LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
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

      // Taken from the cast root with no lookup, so id is not updated and this step cannot reach
      // the error path; a root that is not a ConstraintLayout throws ClassCastException instead.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      id = R.id.play_stop;
      ImageButton playStop = ViewBindings.findChildViewById(rootView, id);
      if (playStop == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      return new ListItemMyRingtonesBinding((ConstraintLayout) rootView, circularProgressbar,
          delete, duration, edit, install, mainBtn, name, parent, playStop, progressText);
    }
    // Example: if the layout lacks the delete view, the lookups stop there, id still holds
    // R.id.delete, and the message ends with its name in the form package:id/delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
