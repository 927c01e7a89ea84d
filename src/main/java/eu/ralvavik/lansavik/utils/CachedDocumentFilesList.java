/*
 * Keeps one lazily created instance that caches, per parent folder, maps from child name to
 * DocumentFile, so repeated name lookups avoid listing a folder again. The first lookup in a
 * folder lists it once, fills the map and returns the match found during that scan. Later lookups
 * answer from the map and fall back to DocumentFile.findFile for names that are not cached.
 * Directory and file lookups use separate maps. The single-folder lookups key by folder name, so
 * two folders with the same name share one entry.
 */
package eu.ralvavik.lansavik.utils;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Process-wide cache of child listings, keyed by the parent's getName() (by its URI for subtree
 * searches). Call invalidate() after
 * files are created, renamed or removed, or lookups will return stale entries.
 */
public class CachedDocumentFilesList {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CachedDocumentFilesList _cachedDocumentFilesList;

    /**
     * Maps a parent key to that parent's subdirectories by name.
     */
    HashMap<String, HashMap<String, DocumentFile>> _directoryCache = new HashMap<>();
    /**
     * Maps a parent key to that parent's non-directory children by name.
     */
    HashMap<String, HashMap<String, DocumentFile>> _filesCache = new HashMap<>();

    private CachedDocumentFilesList()
    {

    }

    public static CachedDocumentFilesList getInstance() {
        if (_cachedDocumentFilesList == null) {
            _cachedDocumentFilesList = new CachedDocumentFilesList();
        }

        return _cachedDocumentFilesList;
    }
    
    /**
     * Returns the direct subdirectory named name, or null. The first call for a parent lists all
     * children, stores every subdirectory and returns the match from that scan. Later calls
     * consult the map, then findFile, which can also return a regular file of that name.
     */
    public DocumentFile findDirectoryFile(DocumentFile file, String name) {
        if (!_directoryCache.containsKey(file.getName())) {
            DocumentFile[] files = file.listFiles();
            ArrayList<DocumentFile> documentFiles = new ArrayList<>(Arrays.asList(files));

            HashMap<String, DocumentFile> cacheFolder = new HashMap<>();

            DocumentFile destinationDirectory = null;
            for (DocumentFile documentFile : documentFiles) {
                if (!documentFile.isDirectory()) continue;
                
                cacheFolder.put(documentFile.getName(), documentFile);

                if (documentFile.getName().equals(name)) {
                    destinationDirectory = documentFile;
                }
            }

            _directoryCache.put(file.getName(), cacheFolder);

            return destinationDirectory;
        } else {
            HashMap<String, DocumentFile> cacheFolder = _directoryCache.get(file.getName());
            if (cacheFolder.containsKey(name)) {
                return cacheFolder.get(name);
            } else {
                return file.findFile(name);
            }
        }
    }

    /**
     * Searches the whole subtree for a directory named name, keying by URI string so same-named
     * folders at different places do not collide. Each subdirectory is searched first, which also
     * caches every folder visited. If several branches match, the last one scanned is returned.
     * Once a parent is cached, the fallback findFile looks only at its direct children.
     */
    public DocumentFile findDirectoryFileWithSubDirs(DocumentFile file, String name) {
        if (!_directoryCache.containsKey(file.getUri().toString())) {
            DocumentFile[] files = file.listFiles();
            ArrayList<DocumentFile> documentFiles = new ArrayList<>(Arrays.asList(files));

            HashMap<String, DocumentFile> cacheFolder = new HashMap<>();

            DocumentFile destinationDirectory = null;
            for (DocumentFile documentFile : documentFiles) {
                if (!documentFile.isDirectory()) continue;

                DocumentFile temp = findDirectoryFileWithSubDirs(documentFile, name);
                if (temp != null) {
                    // Stores the deeper match under its own name in place of the child, so later
                    // cached lookups of name in this parent return it.
                    cacheFolder.put(temp.getName(), temp);

                    destinationDirectory = temp;
                } else {
                    cacheFolder.put(documentFile.getName(), documentFile);

                    if (documentFile.getName().equals(name)) {
                        destinationDirectory = documentFile;
                    }
                }
            }

            _directoryCache.put(file.getUri().toString(), cacheFolder);

            return destinationDirectory;
        } else {
            HashMap<String, DocumentFile> cacheFolder = _directoryCache.get(file.getUri().toString());
            if (cacheFolder.containsKey(name)) {
                return cacheFolder.get(name);
            } else {
                return file.findFile(name);
            }
        }
    }

    /**
     * Same pattern as findDirectoryFile, but over regular files in a separate map, so a file and a
     * directory with the same name do not shadow each other.
     */
    public DocumentFile findFileInDirectory(DocumentFile file, String name) {
        if (!_filesCache.containsKey(file.getName())) {
            DocumentFile[] files = file.listFiles();
            ArrayList<DocumentFile> documentFiles = new ArrayList<>(Arrays.asList(files));

            HashMap<String, DocumentFile> cacheFolder = new HashMap<>();

            DocumentFile destinationFile = null;
            for (DocumentFile documentFile : documentFiles) {
                if (documentFile.isDirectory()) continue;

                String documentFileName = documentFile.getName();

                cacheFolder.put(documentFileName, documentFile);

                if (documentFileName.equals(name)) {
                    destinationFile = documentFile;
                }
            }

            _filesCache.put(file.getName(), cacheFolder);

            return destinationFile;
        } else {
            HashMap<String, DocumentFile> cacheFolder = _filesCache.get(file.getName());
            if (cacheFolder.containsKey(name)) {
                return cacheFolder.get(name);
            } else {
                return file.findFile(name);
            }
        }
    }

    /**
     * Clears both maps together, so the next lookup in any folder lists it afresh.
     */
    public void invalidate() {
        _directoryCache.clear();
        _filesCache.clear();
    }
}
