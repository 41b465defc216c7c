/*
 * Gives the home screen direct, typed access to the views of the fragment_home layout. inflate
 * creates the view tree and passes it to bind, which resolves eleven child views by id in a fixed
 * order and builds the binding around the ConstraintLayout root. The root is exposed a second time
 * as parentView, so both fields refer to the same object. A missing child makes bind throw
 * NullPointerException naming that child, so a binding with null fields is never returned.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ringtone.maker.mp3.audio.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout favoriteEmpty;

  @NonNull
  public final ImageButton favoritesButton;

  @NonNull
  public final LottieAnimationView imageTL;

  @NonNull
  public final ConstraintLayout loading;

  @NonNull
  public final TextView pageName;

  @NonNull
  public final ProgressBar paginationProgressBar;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recyclerFavorites;

  @NonNull
  public final RecyclerView recyclerMusic;

  @NonNull
  public final RecyclerView recyclerTimeRange;

  @NonNull
  public final ImageButton settingsButton;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout favoriteEmpty, @NonNull ImageButton favoritesButton,
      @NonNull LottieAnimationView imageTL, @NonNull ConstraintLayout loading,
      @NonNull TextView pageName, @NonNull ProgressBar paginationProgressBar,
      @NonNull ConstraintLayout parentView, @NonNull RecyclerView recycler,
      @NonNull RecyclerView recyclerFavorites, @NonNull RecyclerView recyclerMusic,
      @NonNull RecyclerView recyclerTimeRange, @NonNull ImageButton settingsButton) {
    this.rootView = rootView;
    this.favoriteEmpty = favoriteEmpty;
    this.favoritesButton = favoritesButton;
    this.imageTL = imageTL;
    this.loading = loading;
    this.pageName = pageName;
    this.paginationProgressBar = paginationProgressBar;
    this.parentView = parentView;
    this.recycler = recycler;
    this.recyclerFavorites = recyclerFavorites;
    this.recyclerMusic = recyclerMusic;
    this.recyclerTimeRange = recyclerTimeRange;
    this.settingsButton = settingsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container; the root's layout_* attributes are then
    // ignored, because no parent exists to build layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the tree; parent still shapes the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      id = R.id.favorite_empty;
      LinearLayout favoriteEmpty = ViewBindings.findChildViewById(rootView, id);
      if (favoriteEmpty == null) {
        break missingId;
      }

      id = R.id.favorites_button;
      ImageButton favoritesButton = ViewBindings.findChildViewById(rootView, id);
      if (favoritesButton == null) {
        break missingId;
      }

      id = R.id.imageTL;
      LottieAnimationView imageTL = ViewBindings.findChildViewById(rootView, id);
      if (imageTL == null) {
        break missingId;
      }

      id = R.id.loading;
      ConstraintLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pageName;
      TextView pageName = ViewBindings.findChildViewById(rootView, id);
      if (pageName == null) {
        break missingId;
      }

      id = R.id.pagination_progress_bar;
      ProgressBar paginationProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (paginationProgressBar == null) {
        break missingId;
      }

      // parentView is the root itself, cast rather than looked up, so it needs no null check and
      // can never be reported as missing; a root that is not a ConstraintLayout fails here with
      // ClassCastException, before recycler is checked.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recyclerFavorites;
      RecyclerView recyclerFavorites = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFavorites == null) {
        break missingId;
      }

      id = R.id.recyclerMusic;
      RecyclerView recyclerMusic = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMusic == null) {
        break missingId;
      }

      id = R.id.recycler_time_range;
      RecyclerView recyclerTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTimeRange == null) {
        break missingId;
      }

      id = R.id.settings_button;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      // Reaching this line means all eleven lookups succeeded; rootView and parentView are passed
      // as the same object.
      return new FragmentHomeBinding((ConstraintLayout) rootView, favoriteEmpty, favoritesButton,
          imageTL, loading, pageName, paginationProgressBar, parentView, recycler,
          recyclerFavorites, recyclerMusic, recyclerTimeRange, settingsButton);
    }
    // Each lookup overwrites id before it searches, so id names the first absent view; if both
    // recycler and settings_button were missing, only recycler is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
