/*
 * Gathers the views of the activity_main layout into one object, so callers reach each control
 * through a typed field instead of looking it up. The inflate overloads build the view tree from
 * the layout resource, optionally add it to a parent, then pass the root to bind. bind finds each
 * of the seventeen required children by resource id in a fixed order. It either builds the binding
 * or throws, naming the first view it could not find. Every field is set once in the private
 * constructor and never changes, and getRoot returns the top of the tree.
 */
package com.alnetor.tank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alnetor.tank.R;

/**
 * Implementing ViewBinding lets code that only knows the interface still reach the inflated root
 * through getRoot.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final ConstraintLayout ControlsLayout;
    public final LinearLayout FBlayerId;
    public final LinearLayout RLlayerId;
    public final ImageButton carTypeId;
    public final ImageButton connectBlueId;
    public final LinearLayout connectLayerId;
    public final Button decFB;
    public final Button decRL;
    public final ImageButton disconnectedId;
    public final ImageButton downButton;
    public final TextView fbValueId;
    public final Button incFB;
    public final Button incRL;
    public final ImageButton leftButton;
    public final ImageButton rightButton;
    public final TextView rlValueId;
    /**
     * Held privately and only returned by getRoot; it is the view passed to bind, cast to
     * ConstraintLayout, so the layout's top element must be that class.
     */
    private final ConstraintLayout rootView;
    public final ImageButton upButton;

    /**
     * The constructor is private, so bind is the only way to get an instance, and bind calls it
     * only after every argument has been checked non-null.
     */
    private ActivityMainBinding(ConstraintLayout rootView, ConstraintLayout ControlsLayout, LinearLayout FBlayerId, LinearLayout RLlayerId, ImageButton carTypeId, ImageButton connectBlueId, LinearLayout connectLayerId, Button decFB, Button decRL, ImageButton disconnectedId, ImageButton downButton, TextView fbValueId, Button incFB, Button incRL, ImageButton leftButton, ImageButton rightButton, TextView rlValueId, ImageButton upButton) {
        this.rootView = rootView;
        this.ControlsLayout = ControlsLayout;
        this.FBlayerId = FBlayerId;
        this.RLlayerId = RLlayerId;
        this.carTypeId = carTypeId;
        this.connectBlueId = connectBlueId;
        this.connectLayerId = connectLayerId;
        this.decFB = decFB;
        this.decRL = decRL;
        this.disconnectedId = disconnectedId;
        this.downButton = downButton;
        this.fbValueId = fbValueId;
        this.incFB = incFB;
        this.incRL = incRL;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.rlValueId = rlValueId;
        this.upButton = upButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        // This is the top of the layout tree, not ControlsLayout, which is a separate child found
        // by id inside it.
        return this.rootView;
    }

    /**
     * With no parent, the inflated root gets no parent layout params and is attached nowhere.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false and attaches by hand afterwards, so root is the layout's
        // own top view rather than the parent, which is what bind needs to cast and search.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this call throws
            // NullPointerException before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The nested checks stop at the first lookup that returns null, leaving id set to that view's
     * resource id so the error after the chain can name it.
     */
    public static ActivityMainBinding bind(View rootView) {
        int id = R.id.ControlsLayout;
        // The implicit cast is not checked against the layout, so a view with this id but a
        // different class fails here with ClassCastException rather than with the missing-view
        // message.
        ConstraintLayout ControlsLayout = ViewBindings.findChildViewById(rootView, id);
        if (ControlsLayout != null) {
            id = R.id.FBlayerId;
            LinearLayout FBlayerId = ViewBindings.findChildViewById(rootView, id);
            if (FBlayerId != null) {
                id = R.id.RLlayerId;
                LinearLayout RLlayerId = ViewBindings.findChildViewById(rootView, id);
                if (RLlayerId != null) {
                    id = R.id.carTypeId;
                    ImageButton carTypeId = ViewBindings.findChildViewById(rootView, id);
                    if (carTypeId != null) {
                        // The resource name connect_blue_Id becomes the field connectBlueId; the
                        // other ids with underscores are renamed to camel case the same way.
                        id = R.id.connect_blue_Id;
                        ImageButton connectBlueId = ViewBindings.findChildViewById(rootView, id);
                        if (connectBlueId != null) {
                            id = R.id.connectLayerId;
                            LinearLayout connectLayerId = ViewBindings.findChildViewById(rootView, id);
                            if (connectLayerId != null) {
                                id = R.id.decFB;
                                Button decFB = ViewBindings.findChildViewById(rootView, id);
                                if (decFB != null) {
                                    id = R.id.decRL;
                                    Button decRL = ViewBindings.findChildViewById(rootView, id);
                                    if (decRL != null) {
                                        id = R.id.disconnected_Id;
                                        ImageButton disconnectedId = ViewBindings.findChildViewById(rootView, id);
                                        if (disconnectedId != null) {
                                            id = R.id.down_button;
                                            ImageButton downButton = ViewBindings.findChildViewById(rootView, id);
                                            if (downButton != null) {
                                                id = R.id.fbValueId;
                                                TextView fbValueId = ViewBindings.findChildViewById(rootView, id);
                                                if (fbValueId != null) {
                                                    id = R.id.incFB;
                                                    Button incFB = ViewBindings.findChildViewById(rootView, id);
                                                    if (incFB != null) {
                                                        id = R.id.incRL;
                                                        Button incRL = ViewBindings.findChildViewById(rootView, id);
                                                        if (incRL != null) {
                                                            id = R.id.left_button;
                                                            ImageButton leftButton = ViewBindings.findChildViewById(rootView, id);
                                                            if (leftButton != null) {
                                                                id = R.id.right_button;
                                                                ImageButton rightButton = ViewBindings.findChildViewById(rootView, id);
                                                                if (rightButton != null) {
                                                                    id = R.id.rlValueId;
                                                                    TextView rlValueId = ViewBindings.findChildViewById(rootView, id);
                                                                    if (rlValueId != null) {
                                                                        id = R.id.up_button;
                                                                        ImageButton upButton = ViewBindings.findChildViewById(rootView, id);
                                                                        if (upButton != null) {
                                                                            // Reached only when all seventeen lookups succeed;
                                                                            // rootView itself is cast here, so a root that is
                                                                            // not a ConstraintLayout throws ClassCastException
                                                                            // even though every child was found.
                                                                            return new ActivityMainBinding((ConstraintLayout) rootView, ControlsLayout, FBlayerId, RLlayerId, carTypeId, connectBlueId, connectLayerId, decFB, decRL, disconnectedId, downButton, fbValueId, incFB, incRL, leftButton, rightButton, rlValueId, upButton);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first view that could not be found
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if fbValueId is absent, the chain stops at that check, id still equals
        // R.id.fbValueId, and the message ends with that id's full resource name. Throwing instead
        // of returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
