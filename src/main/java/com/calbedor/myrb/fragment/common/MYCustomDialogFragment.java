/*
 * Confirmation dialog with a title, a message and two buttons whose texts come from a WarringInfo,
 * with an option to replace the message with a caller-supplied layout. The listeners and the info
 * object must be stored before the view is built, because onCreateView reads them once to fill the
 * texts and wire the buttons. When the allow button has a listener, that listener handles
 * dismissal; the cancel button always dismisses first. A width given to setWidth is applied at
 * once if the view exists and again on every resume, and zero keeps the default width.
 */
package com.calbedor.myrb.fragment.common;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.myrb.R;

public class MYCustomDialogFragment extends DialogFragment {
    private ActionListener actionListener;
    private ActionListener cancelListener;
    private boolean allow = false;
    /**
     * Dialog width in pixels passed to Window.setLayout; 0 means no width was set, and the window
     * keeps its own layout.
     */
    private int width = 0;
    private WarringInfo warringInfo;

    @SuppressLint("ValidFragment")
    public MYCustomDialogFragment(ActionListener allowListener, ActionListener cancelListener, WarringInfo warringInfo) {
        this.actionListener = allowListener;
        this.cancelListener = cancelListener;
        this.warringInfo = warringInfo;
    }

    public MYCustomDialogFragment() {
        // An empty WarringInfo keeps onCreateView from reading a null info object, and every text
        // then starts as an empty string.
        this(null, null, new WarringInfo());
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setCancelListener(ActionListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setWarringInfo(WarringInfo warringInfo) {
        this.warringInfo = warringInfo;
    }

    public void setWidth(int width) {
        this.width = width;
        // With no view yet, the width is only stored here, and onResume applies it once the dialog
        // is showing.
        if (getView() != null) {
            if (width != 0) {
                getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (width != 0) {
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The title feature has to be dropped before the content view is attached, so it runs
        // first here. The transparent background lets the inflated layout's own shape show instead
        // of the default dialog frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.activity_warring, container, false);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_allow = (Button) view.findViewById(R.id.btn_allow);
        tv_title.setText(warringInfo.title);
        tv_content.setText(warringInfo.content);
        btn_cancel.setText(warringInfo.cancel);
        btn_allow.setText(warringInfo.allow);
        btn_cancel.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener always runs with
            // the dialog already closing.
            getDialog().dismiss();
            if (cancelListener != null) {
                cancelListener.doAction();
            }
        });
        btn_allow.setOnClickListener(v -> {
            // When a listener is set, the dialog stays open and the listener must dismiss it if
            // needed. With no listener, the button just closes the dialog.
            if (actionListener != null) {
                actionListener.doAction();
            } else {
                getDialog().dismiss();
            }
        });
        // A nonzero custom_layout_id hides the plain message text and puts the custom layout
        // inside layout_custom.
        if (warringInfo.custom_layout_id != 0) {
            tv_content.setVisibility(View.GONE);
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            // With attachToRoot true, inflate returns the root, so custom_view is the
            // layout_custom FrameLayout holding the new content, not the inflated layout's top
            // view.
            View custom_view = layoutInflater.inflate(warringInfo.custom_layout_id, (FrameLayout) view.findViewById(R.id.layout_custom), true);
            // This listener is read only here, so it must be set before the view is created to
            // have any effect.
            if (customViewInitListener != null) {
                customViewInitListener.onViewCreated(custom_view);
            }
        }
        return view;
    }

    private CustomViewInitListener customViewInitListener;

    public void setCustomViewInitListener(CustomViewInitListener customViewInitListener) {
        this.customViewInitListener = customViewInitListener;
    }

    public interface ActionListener {
        void doAction();
    }

    public interface CustomViewInitListener {
        void onViewCreated(View custom_view);
    }

    /**
     * Display texts for the dialog. Each text defaults to an empty string, so setText gets a value
     * even if only some setters are called.
     */
    public static class WarringInfo {

        private String title = "";
        private String content = "";
        private String cancel = "";
        private String allow = "";
        /**
         * Layout resource id for the custom content, where 0 means none. Only the five-argument
         * constructor sets it, since there is no setter.
         */
        private int custom_layout_id;

        public WarringInfo() {
        }

        public WarringInfo(String title, String content, String cancel, String allow, int custom_layout_id) {

            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.allow = allow;
            this.custom_layout_id = custom_layout_id;
        }

        public WarringInfo(String title, String content, String cancel, String allow) {
            // Passes 0 as the layout id, so the plain message text is shown.
            this(title, content, cancel, allow, 0);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCancel(String cancel) {
            this.cancel = cancel;
        }

        public void setAllow(String allow) {
            this.allow = allow;
        }


    }
}
