// Stand-in for ProjectE's capabilities: each player gets its own knowledge.
package moze_intel.projecte.api.capabilities;

import net.neoforged.neoforge.capabilities.EntityCapability;

public class PECapabilities {
    public static final EntityCapability<IKnowledgeProvider, Void> KNOWLEDGE_CAPABILITY = new EntityCapability<>(IKnowledgeProvider::new);
}
