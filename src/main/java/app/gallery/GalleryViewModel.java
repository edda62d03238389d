/*
 * View model for the gallery fragment, fetched through ViewModelProvider in onCreateView.
 */
package app.gallery;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {

    public GalleryViewModel() {
        new MutableLiveData<String>().setValue("This is gallery fragment");
    }


}
