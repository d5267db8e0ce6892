/*
 * Reads every file under the assets folder oss_licenses into a License holding the file name and
 * its UTF-8 text. The licenses are then sorted by file name and published through licenses;
 * selected holds the license last opened. The list starts as an empty list and gets the sorted
 * list by postValue. Any read failure is rethrown unchecked from the constructor, so the ViewModel
 * is not created.
 */
package jp.lanrador.telvenex.ui.license;

import android.app.Application;
import android.content.res.AssetManager;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;

import oss.license.License;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public final class LicenseViewModel extends AndroidViewModel {

    /**
     * Read-only view over mutableLicenses for observers.
     */
    private final LiveData licenses;

    /**
     * Read-only view over mutableSelected.
     */
    private final LiveData<License> selected;

    private final MutableLiveData mutableLicenses;

    private final MutableLiveData<License> mutableSelected;

    public LicenseViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        // Stays null if assets.list returns null, which keeps the empty list.
        List sortedLicenses = null;
        // Starting with an empty list gives observers a non-null value before loading finishes.
        this.mutableLicenses = new MutableLiveData(CollectionsKt.emptyList());
        this.licenses = (LiveData)this.mutableLicenses;

        // No license is selected at first.
        this.mutableSelected = new MutableLiveData((Object)null);
        this.selected = (LiveData)this.mutableSelected;
        try {
            AssetManager assets = application.getAssets();
            String[] fileNames = assets.list("oss_licenses");
            if (fileNames != null) {
                // Sized to the number of files.
                Collection loaded = (Collection)(new ArrayList(fileNames.length));

                for (String fileName : fileNames) {
                    // Names from list are relative, so the folder is prefixed.
                    InputStream stream = assets.open("oss_licenses/" + fileName);
                    Throwable streamError = null;

                    String text;
                    try {
                        Reader streamReader = new InputStreamReader(stream, Charsets.UTF_8);
                        // An InputStreamReader is never a BufferedReader, so the wrap with an
                        // 8192-char buffer always happens.
                        BufferedReader reader = streamReader instanceof BufferedReader ? (BufferedReader)streamReader : new BufferedReader(streamReader, 8192);
                        Throwable readerError = null;

                        try {
                            // Lines are rejoined with "\n" with no truncation (limit -1), so
                            // "a\r\nb\n" becomes "a\nb".
                            text = SequencesKt.joinToString(TextStreamsKt.lineSequence(reader), "\n", "", "", -1, "...", null);
                        } catch (Throwable e) {
                            readerError = e;
                            throw e;
                        } finally {
                            // closeFinally closes the reader and, if reading already failed, adds
                            // any close error as suppressed on that failure.
                            CloseableKt.closeFinally(reader, readerError);
                        }
                    } catch (Throwable e) {
                        streamError = e;
                        throw e;
                    } finally {
                        // Closes the asset stream with the same rule, keeping the first error
                        // primary.
                        CloseableKt.closeFinally(stream, streamError);
                    }
                    // Reached only when reading succeeded; a failure skips all remaining files.
                    loaded.add(new License(fileName, text));
                }

                // sortedWith returns a new sorted list and leaves loaded unchanged.
                sortedLicenses = CollectionsKt.sortedWith((Iterable)loaded, (Comparator)(new LicenseNameComparator()));
            }
        } catch (Throwable e) {
            // Passes any Throwable, including checked IOException, up unchanged.
            throw sneakyThrow(e);
        }

        if (sortedLicenses != null) {
            // postValue allows this to run off the main thread; observers receive the list later,
            // on the main thread.
            mutableLicenses.postValue(sortedLicenses);
        }
    }

    public final void clearSelection() {
        // setValue must be called on the main thread.
        this.mutableSelected.setValue(null);
    }

    public final LiveData getLicenses() {
        return this.licenses;
    }

    public final LiveData<License> getSelected() {
        return this.selected;
    }

    public final void select(License license) {
        // A null license throws instead of being stored.
        Intrinsics.checkNotNullParameter(license, "selected");
        this.mutableSelected.setValue(license);
    }

    // Rethrows checked exceptions from asset reading without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown. At the call
        // site T is inferred as RuntimeException, so nothing must be declared.
        throw (T) thrown;
    }
}
