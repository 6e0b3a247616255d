package com.cyvotia.app543198.orm;

import com.cyvotia.app543198.event.IMessageCallback;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Merges incoming entities with stored ones by identifier: new ids are created, shared ids
 * updated, stored-only ids deleted.
 */
public abstract class EntityMerger <E extends IEntity<I>, I> {
	
    /**
     * Merges an incoming collection of items into the database
     * This will compare the identifiers in the incoming collection
     * with those in the database to determine how to perform the
     * merge. 
     * 
     * Items in the incoming list that aren't in the database will be added
     * Items in both lists will be updated
     * Items in the db but not in the incoming list will be deleted
     * 
     * @param incoming The incoming collection to merge in
     * @return the counts of processed, created, updated and deleted items
     */
	public MergeResult merge(Collection<E> incoming, IMessageCallback callback) {
		MergeResult result = new MergeResult();
		
		Collection<I> matchingIds = getMatchingIdentifiers(incoming);
		Collection<I> dbIds = getAllIdentifiers();
		
		// After this, dbIds holds only the stored ids absent from the incoming set, the ones to
		// delete.
		if(dbIds != null && matchingIds != null)
		    dbIds.removeAll(matchingIds);
		
		// Throws if getAllIdentifiers returned null.
		int undeletedItems = dbIds.size(); 
		// Progress total, e.g. 8 incoming items and 2 stale stored ids give 10 steps.
		int totalItemsCount = incoming.size() + undeletedItems;
		
		Collection<E> tocreate = new LinkedList<E>();
		Collection<E> toupdate = new LinkedList<E>();
		Collection<I> todelete = new LinkedList<I>();
		
		if(matchingIds != null && matchingIds.size() > 0) {
			for(E item : incoming) {
				I id = item.getIdentifier();
				// matchingIds is the set of incoming ids already stored, so absence means a new
				// item.
				if(!matchingIds.contains(id)) {
					tocreate.add(item);
				} else {
					toupdate.add(item);
				}
				// Adding each id as it is seen means a duplicate incoming id is updated the second
				// time, not created again.
				matchingIds.add(id);
				result.processed++;
				updateStatusMessage(result, callback, totalItemsCount);
			}
			matchingIds.clear();
		} else {
			for(E item : incoming) {
				tocreate.add(item);
				result.processed++;
				updateStatusMessage(result, callback, totalItemsCount);
			}
		}
		
		if(dbIds.size() > 0) {
			for(I id: dbIds) {
				todelete.add(id);
				result.processed++;
				updateStatusMessage(result, callback, totalItemsCount);
			}
		}
		
		// Each operation runs only when it has items, so its count stays 0 otherwise.
		if(tocreate.size() > 0) result.created = create(tocreate);
        if(toupdate.size() > 0) result.updated = update(toupdate);
        if(todelete.size() > 0) result.deleted = delete(todelete);
        
        return result;
    }
	
	private void updateStatusMessage(MergeResult result, IMessageCallback callback, int totalItems) {
		if(callback != null)
			callback.onMessage("Updating..." + String.valueOf(Math.round((((float)result.processed / totalItems) * 100f))) + "%");
	}

    // Creates all of the given entities
    public abstract int create(Collection<E> entities);
    // Attempts to delete all of the given entities
    public abstract int delete(Collection<I> ids);
    // Updates all of the given entities
    public abstract int update(Collection<E> entities);
    
    // Returns all the identifiers out of the database
    public abstract Collection<I> getAllIdentifiers();
    public abstract Collection<I> getMatchingIdentifiers(Collection<E> entities);
 
    // Removes a single element
	public abstract boolean delete(I identifier);

}
