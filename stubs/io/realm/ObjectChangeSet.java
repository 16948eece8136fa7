// Stand-in for Realm's ObjectChangeSet: what one transaction changed in an object.
package io.realm;

import java.util.Arrays;

/**
 * A final class here, whereas Realm declares ObjectChangeSet as an interface.
 */
public final class ObjectChangeSet {
    private final boolean deleted;
    private final String[] changedFields;

    ObjectChangeSet(boolean deleted, String[] changedFields) {
        this.deleted = deleted;
        this.changedFields = changedFields;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String[] getChangedFields() {
        return changedFields.clone();
    }

    public boolean isFieldChanged(String fieldName) {
        return Arrays.asList(changedFields).contains(fieldName);
    }
}
