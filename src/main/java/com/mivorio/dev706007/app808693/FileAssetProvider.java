/*
 * Read-only content provider that serves files from the app's assets, taking the URI path without
 * its leading slash as the asset name. Both open methods return AssetManager.openFd descriptors
 * and turn any failure into a FileNotFoundException with a localized message. query returns a
 * one-row cursor describing the file. Every URI is reported as image/jpeg, and insert, update and
 * delete change nothing. onCreate sets the AssetManager that the other methods use.
 */
package com.mivorio.dev706007.app808693;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assets;

    private static String buildOpenError(Uri uri) {
        // Uses the application singleton's resources, with the URI as the format argument.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Drops the leading slash so the path matches an asset name relative to the assets root; with
     * no path there is no name.
     */
    private static String assetName(Uri uri) {
        String path = uri.getPath();
        return path == null || path.isEmpty() ? null : path.substring(1);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Same type for every URI, whether or not the asset exists.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetName = assetName(uri);
        // Path-less URIs fail before AssetManager is touched.
        if(assetName == null) throw new FileNotFoundException(buildOpenError(uri));
        try {
            // openFd only succeeds for assets stored uncompressed in the package; anything else
            // raises IOException and becomes FileNotFoundException. The caller owns the returned
            // descriptor and must close it.
            return assets.openFd(assetName);
        } catch(IOException ioe) {
            throw new FileNotFoundException(buildOpenError(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String assetName = assetName(uri);
        if(assetName == null) throw new FileNotFoundException(buildOpenError(uri));
        try {
            return assets.openFd(assetName);
        } catch(IOException ioe) {
            throw new FileNotFoundException(buildOpenError(uri));
        }

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String assetName = assetName(uri);
        // Stays 0 when there is no asset name or opening fails. Projection, selection and sort
        // order are ignored.
        long size = 0;
        try {
            if(assetName != null) {
                AssetFileDescriptor afd = assets.openFd(assetName);
                if (afd != null) {
                    size = afd.getLength();
                    try {
                        // Only the length is needed, so the descriptor is closed at once. A close
                        // failure is ignored because the size is already read.
                        afd.close();
                    } catch(IOException ioe) {
                        // Do Nothing
                    }
                }
            }
        } catch(IOException ioe) {
            size = 0;
        }
        // With size 0 the _size column is left out altogether, so a zero-length asset looks the
        // same as one that could not be opened.
        String[] columns = size == 0 ? new String[] { "_display_name", "mime_type", "_data"} : new String[] {"_display_name", "_size", "mime_type", "_data"};
        MatrixCursor cursor = new MatrixCursor(columns);
        // _display_name and _data both hold the last path segment, for example a.jpg for
        // /photos/a.jpg; the values follow the column order chosen above.
        cursor.addRow(size == 0 ? new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } : new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
