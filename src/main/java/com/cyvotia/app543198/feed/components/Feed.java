package com.cyvotia.app543198.feed.components;

import com.cyvotia.app543198.orm.IEntity;
import com.cyvotia.app543198.util.StringUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Feed object holding the properties and entries of a feed.
 * 
 * Note that there's no such thing as a "Feed" type in RSS or in ATOM. However, they both have a similar format where each
 * "item" or entry has a similar structure. Therefore, we're calling that a "Feed" type element even though that is an
 * artificial notion outside of the XML/Object representation of the data.
 * 
 */
@DatabaseTable(tableName = "Feed")
public class Feed implements IEntity<String> {
	
	private List<Entity> entries;
	
	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField
	private String feedId;
	@DatabaseField
	private String title;
	@DatabaseField
	private Date publicationDate;
	@DatabaseField
	private String url;
	@DatabaseField
	private String baseUrl;
	@DatabaseField
	private Date lastUpdated;
	@DatabaseField(canBeNull = false)
	private int status = STATUS_NEW; 

	private Map<String, Entity> idMap;

	/**
	 * The identifier is the url, but the database key is the generated id, so several rows may
	 * share one url.
	 */
	public String getIdentifier()
	{
		return url;
	}
	
	/**
	 * Retrieves the entries in this feed.
	 * 
	 * @return
	 */
	public final List<Entity> getEntries() {
		return entries;
	}

	/**
	 * Replacing the list leaves idMap unchanged, so findByUrl may still return items from the old
	 * list or miss the new ones.
	 */
	public final void setEntries(List<Entity> entries) {
		this.entries = entries;
	}

	/**
	 * Retrieves the original feed's name.
	 * 
	 * @return
	 */
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Retrieves the publication date of the feed.
	 * 
	 * @return
	 */
	public final Date getPublicationDate() {
		return publicationDate;
	}

	public final void setPublicationDate(Date publicationDate) {
		this.publicationDate = publicationDate;
	}

	/**
	 * Retrieves the url from which to get this feed.
	 * 
	 * @return
	 */
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final Integer getId() {
		return id;
	}

	public final void setId(Integer id) {
		this.id = id;
	}

	public final String getFeedId() {
		return feedId;
	}

	public final void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final String getBaseUrl() {
		return baseUrl;
	}

	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public final Date getLastUpdated() {
		return lastUpdated;
	}

	public final void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	/**
	 * Retrieves the feed item specified by the given index, or <code>null</code> if no such index exists.
	 * 
	 * @param idx
	 * @return
	 */
	public final Entity get(int idx) {
		return entries == null || entries.size() <= idx ? null : entries.get(idx);
	}

	/**
	 * Finds a feed item by its url, or <code>null</code> if no item with that url exists in the collection.
	 * 
	 * @param id
	 * @return
	 */
	public final Entity findByUrl(String id) {
		return idMap != null ? idMap.get(id) : null;
	}
	
	/**
	 * Adds a feed item and indexes to the given collection of items.
	 * 
	 * @param rssItem
	 */
	public synchronized void addItem(Entity rssItem) {
		if (entries == null) {
			entries = new LinkedList<Entity>();
		}
		
		entries.add(rssItem);
		
		// Items with a null or empty url are still listed but cannot be found by url; a duplicate
		// url replaces the earlier index entry while both stay in the list.
		if (!StringUtils.isEmpty(rssItem.getUrl())) {
			if (idMap == null) {
				idMap = new TreeMap<String, Entity>();
			}
			
			// RSS Id points to the item, so store this
			idMap.put(rssItem.getUrl(), rssItem);
		}
	}
	

}
