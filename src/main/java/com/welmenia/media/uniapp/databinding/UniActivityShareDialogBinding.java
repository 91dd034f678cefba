/*
 * Connects the share dialog layout's views to typed fields so callers need not look them up by
 * hand. Each inflate variant builds the layout and passes its root to bind. bind looks up the
 * cancel box, the cancel button and two recycler views in a fixed order. It either returns a
 * binding holding all four, or throws a NullPointerException naming the first view it could not
 * find.
 */
package com.welmenia.media.uniapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.welmenia.media.uniapp.R;

public final class UniActivityShareDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat boxCancel;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final RecyclerView commonRecyclerView;

  @NonNull
  public final RecyclerView shieldRecyclerView;

  private UniActivityShareDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat boxCancel, @NonNull TextView btnCancel,
      @NonNull RecyclerView commonRecyclerView, @NonNull RecyclerView shieldRecyclerView) {
    this.rootView = rootView;
    this.boxCancel = boxCancel;
    this.btnCancel = btnCancel;
    this.commonRecyclerView = commonRecyclerView;
    this.shieldRecyclerView = shieldRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UniActivityShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach request, the inflated root stays detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniActivityShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's own root rather than
    // the parent, so it can be added by hand below. If attachToParent is true while parent is
    // null, the addView call throws.
    View root = inflater.inflate(R.layout.uni_activity_share_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniActivityShareDialogBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so after a break it still holds the id that failed,
    // which the error message then reports.
    int id;
    missingId: {
      id = R.id.box_cancel;
      LinearLayoutCompat boxCancel = (LinearLayoutCompat) rootView.findViewById(id);
      if (boxCancel == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = (TextView) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.common_recyclerView;
      RecyclerView commonRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (commonRecyclerView == null) {
        break missingId;
      }

      id = R.id.shield_recyclerView;
      RecyclerView shieldRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (shieldRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new UniActivityShareDialogBinding((ConstraintLayout) rootView, boxCancel, btnCancel,
          commonRecyclerView, shieldRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
