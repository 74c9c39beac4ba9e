/*
 * Builds the gallery screen by inflating its layout by hand, binding its one text view, and
 * showing text from GalleryViewModel as that LiveData changes. The binding exists only from
 * onCreateView until onDestroyView.
 */
package com.norravio.mimevex.ui.gallery;

import gallery.GalleryViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;

import com.norravio.mimevex.R;

import app.binding.ConstraintTextBinding;

public class GalleryFragment extends Fragment {

    public ConstraintTextBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        GalleryViewModel galleryViewModel =
                new ViewModelProvider(this).get(GalleryViewModel.class);

        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        TextView textGallery = ViewBindings.findChildViewById(view, R.id.text_gallery);
        // Fails fast with the view's resource name rather than returning a screen without its text
        // view.
        if (textGallery == null) {
            String resourceName = view.getResources().getResourceName(R.id.text_gallery);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new ConstraintTextBinding((ConstraintLayout) view, textGallery, 0);
        ConstraintLayout root = binding.getLayout();
        final TextView textView = binding.text;
        // Observing with the view lifecycle owner detaches the observer when the view is
        // destroyed, so setText is not called on a view that is gone.
        galleryViewModel.text.observe(getViewLifecycleOwner(),textView::setText);
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropped here because the fragment can outlive its view; binding is null until the next
        // onCreateView.
        binding = null;
    }

}
