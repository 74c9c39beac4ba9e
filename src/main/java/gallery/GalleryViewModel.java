/*
 * Starts the LiveData with a fixed sentence, so an observer receives a value as soon as it
 * subscribes.
 */
package gallery;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the text GalleryFragment shows.
 */
public class GalleryViewModel extends ViewModel {
    public final MutableLiveData<String> text = new MutableLiveData<>("This is gallery fragment");
}
