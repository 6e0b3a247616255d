/*
 * ORM join record that links one Feed to one Entity through the feed_id and entity_id foreign
 * columns, with a generated integer key.
 */
package com.cyvotia.app543198.feed.components;

import com.j256.ormlite.field.DatabaseField;

public class FeedEntity {
	
	/**
	 * Stays null until the ORM generates a value on insert.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField(columnName = "feed_id", foreign = true)
	private Feed feed;
	@DatabaseField(columnName = "entity_id", foreign = true)
	private Entity entity;
	
	public FeedEntity(Feed feed, Entity entity) {
		super();
		this.feed = feed;
		this.entity = entity;
	}
	/**
	 * Without a no-argument constructor, the ORM could not build instances when reading rows.
	 */
	public FeedEntity() {
		// used by the ORM system
	}
	public final Feed getFeed() {
		return feed;
	}
	public final void setFeed(Feed feed) {
		this.feed = feed;
	}
	public final Entity getEntity() {
		return entity;
	}
	public final void setEntity(Entity entity) {
		this.entity = entity;
	}
	public final Integer getId() {
		return id;
	}
	public final void setId(Integer id) {
		this.id = id;
	}

}
