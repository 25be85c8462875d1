// Stand-in for ProjectE's knowledge of one player: EMC and learned items.
package moze_intel.projecte.api.capabilities;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.Set;

import moze_intel.projecte.api.ItemInfo;
import net.minecraft.server.level.ServerPlayer;

public class IKnowledgeProvider {
    private BigInteger emc = BigInteger.ZERO;
    private final Set<ItemInfo> knowledge = new HashSet<>();

    public BigInteger getEmc() {
        return emc;
    }

    public void setEmc(BigInteger emc) {
        this.emc = emc;
    }

    public Set<ItemInfo> getKnowledge() {
        return knowledge;
    }

    public boolean addKnowledge(ItemInfo info) {
        return knowledge.add(info);
    }

    /**
     * There is no client to send it to.
     */
    public void sync(ServerPlayer player) {
    }
}
