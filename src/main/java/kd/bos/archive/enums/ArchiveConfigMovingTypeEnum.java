/*
 * Moving types, each with the key under which it is stored; from maps a stored key back.
 */
package kd.bos.archive.enums;

import java.util.Arrays;

public enum ArchiveConfigMovingTypeEnum {
    ARCHIVE("0");

    private final String key;

    ArchiveConfigMovingTypeEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Gives null for an unknown key, and also for a null key, since equals then never matches.
     */
    public static ArchiveConfigMovingTypeEnum from(String key) {
        return Arrays.stream(values()).filter(e -> e.key.equals(key)).findFirst().orElse(null);
    }
}
