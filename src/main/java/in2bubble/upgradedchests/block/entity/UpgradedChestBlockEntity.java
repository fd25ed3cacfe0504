/*
 * Contract for chest block entities that carry a settable identity UUID.
 */
package in2bubble.upgradedchests.block.entity;

import java.util.UUID;

public interface UpgradedChestBlockEntity {
    UUID getChestIdentity();

    void setChestIdentity(UUID identity);
}
