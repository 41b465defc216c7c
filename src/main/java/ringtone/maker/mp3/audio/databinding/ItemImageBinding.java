/*
 * Binds the item_image layout, whose LinearLayout root must contain one ImageView with id
 * imagePlasca; inflate builds the tree, and bind pairs the root and image view in a holder with
 * final fields, throwing if the image view is absent.
 */
package ringtone.maker.mp3.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ringtone.maker.mp3.audio.R;

public final class ItemImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imagePlasca;

  private ItemImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView imagePlasca) {
    this.rootView = rootView;
    this.imagePlasca = imagePlasca;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater cannot build layout parameters for the root from its
    // layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the tree; an attachToParent of true needs a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = R.id.imagePlasca;
      ImageView imagePlasca = ViewBindings.findChildViewById(rootView, id);
      if (imagePlasca == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemImageBinding((LinearLayout) rootView, imagePlasca);
    }
    // The message names the missing view, e.g. with a resource name ending in id/imagePlasca.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
