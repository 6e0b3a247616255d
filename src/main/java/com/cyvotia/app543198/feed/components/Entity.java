package com.cyvotia.app543198.feed.components;

import com.cyvotia.app543198.orm.IEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Defines an entity that's part of a feed.
 * 
 * @see Feed
 * 
 */
@DatabaseTable(tableName = "Entity")
public class Entity implements IEntity<String> {

	// the actual attributes
	@DatabaseField(id = true)
	private String url = null;
	@DatabaseField
	private String link = null;
	@DatabaseField
	private String title = null;
	@DatabaseField
	private String content = null;
	@DatabaseField
	private String summary = null;
	@DatabaseField
	private String thumbnailUrl = null;
	@DatabaseField
	private String imageUrl = null;
	@DatabaseField
	private String category = null;
	@DatabaseField
	private Date pubdate = null;
	@DatabaseField
	private String playableAudioUrl = null;
	@DatabaseField
	private String playableVideoUrl = null;
	@DatabaseField
	private String playableMediaType = null;
	@DatabaseField
	private String geoPointLat = null;
	@DatabaseField
	private String geoPointLong = null;
	@DatabaseField
	private String authorName;
	/**
	 * Stored as non-null with 0 as the default; callers are responsible for giving the other
	 * values any meaning.
	 */
	@DatabaseField(canBeNull = false)
	private int status = STATUS_NEW;
	@DatabaseField
	private Date dateCreated;
	@DatabaseField
	private Date dateModified;

	/**
	 * The url doubles as the primary key, so two entities with the same url map to one row.
	 */
	public String getIdentifier()
	{
		return url;
	}
	
	/**
	 * Retrieves the item title.
	 * 
	 * @return
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * Sets the item title.
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Retrieves the item full content, which isn't necessarily text.
	 * 
	 * @return
	 */
	public final String getContent() {
		return content;
	}

	/**
	 * Sets the item full content.
	 */
	public final void setContent(String content) {
		this.content = content;
	}

	/**
	 * Retrieves a "short" description of the contents.
	 * 
	 * Default: <code>null</code>
	 * 
	 * @return
	 */
	public final String getSummary() {
		return summary;
	}

	/**
	 * Sets the summary of the item.
	 * 
	 * Default: <code>null</code>
	 * 
	 * @param summary
	 */
	public final void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Retrieves and url pointing to a thumbnail file that corresponds to a thumbnail for this item.
	 * 
	 * @return
	 */
	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	/**
	 * Sets and url pointing to a thumbnail file that corresponds to a thumbnail for this item.
	 * 
	 * @param thumbnail
	 */
	public final void setThumbnailUrl(String thumbnail) {
		this.thumbnailUrl = thumbnail;
	}

	/**
	 * Retrieves and url pointing to an image to use for this item.
	 * 
	 * @return
	 */
	public final String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Sets the corresponding url.
	 */
	public final void setImageUrl(String image) {
		this.imageUrl = image;
	}

	/**
	 * Retrieves a unique identifier for this item.
	 * 
	 * @return
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * Sets the unique identifier for this item.
	 * 
	 * @param url
	 */
	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final Date getPubdate() {
		return pubdate;
	}

	public final void setPubdate(Date pubdate) {
		this.pubdate = pubdate;
	}

	public final String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public final void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public final String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public final void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public final String getPlayableMediaType() {
		return playableMediaType;
	}

	public final void setPlayableMediaType(String playableMediaType) {
		this.playableMediaType = playableMediaType;
	}

	public final String getGeoPointLat() {
		return geoPointLat;
	}

	public final void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public final String getGeoPointLong() {
		return geoPointLong;
	}

	public final void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}

	public final String getAuthorName() {
		return authorName;
	}

	public final void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final Date getDateModified() {
		return dateModified;
	}

	public final void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

	public final Date getDateCreated() {
		return dateCreated;
	}

	public final void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}


}
