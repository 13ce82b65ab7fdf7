package app.document;

/**
 * The track metadata a media box carries, as MediaItem reads it from its owner line item (found
 * by BoxItem2.findMediaInfo, or the owner itself when it is one): artist, album and the address
 * of the artwork; an empty value means none. Nothing in the tree implements it yet.
 */
public interface MediaInfo {
    String getArtist();

    String getAlbum();

    String getArtworkUrl();
}
