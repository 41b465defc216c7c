/*
 * Gives typed access to the avatar and four text views of the mini_slide_review layout, whose root
 * is a LinearLayout. Callers inflate through either inflate method or hand an existing root to
 * bind. bind checks each view in turn and throws on the first one missing, so the final fields of
 * a returned object are all set.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import ringtone.maker.mp3.audio.R;

public final class MiniSlideReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView imageAvatar;

  @NonNull
  public final TextView textDateReview;

  @NonNull
  public final TextView textDescriptionReview;

  @NonNull
  public final TextView textNameReview;

  @NonNull
  public final TextView textTitleReview;

  private MiniSlideReviewBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView imageAvatar, @NonNull TextView textDateReview,
      @NonNull TextView textDescriptionReview, @NonNull TextView textNameReview,
      @NonNull TextView textTitleReview) {
    this.rootView = rootView;
    this.imageAvatar = imageAvatar;
    this.textDateReview = textDateReview;
    this.textDescriptionReview = textDescriptionReview;
    this.textNameReview = textNameReview;
    this.textTitleReview = textTitleReview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniSlideReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniSlideReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned view is the inflated LinearLayout; adding it to
    // parent afterwards keeps bind working on that root rather than on parent.
    View root = inflater.inflate(R.layout.mini_slide_review, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniSlideReviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On any failed lookup, break skips the constructor call and leaves id set to the ID that
    // failed.
    missingId: {
      id = R.id.imageAvatar;
      CircleImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.textDateReview;
      TextView textDateReview = ViewBindings.findChildViewById(rootView, id);
      if (textDateReview == null) {
        break missingId;
      }

      id = R.id.textDescriptionReview;
      TextView textDescriptionReview = ViewBindings.findChildViewById(rootView, id);
      if (textDescriptionReview == null) {
        break missingId;
      }

      id = R.id.textNameReview;
      TextView textNameReview = ViewBindings.findChildViewById(rootView, id);
      if (textNameReview == null) {
        break missingId;
      }

      id = R.id.textTitleReview;
      TextView textTitleReview = ViewBindings.findChildViewById(rootView, id);
      if (textTitleReview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new MiniSlideReviewBinding((LinearLayout) rootView, imageAvatar, textDateReview,
          textDescriptionReview, textNameReview, textTitleReview);
    }
    // Example: without a textNameReview view, the three earlier lookups succeed, id is
    // R.id.textNameReview, and the exception names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
