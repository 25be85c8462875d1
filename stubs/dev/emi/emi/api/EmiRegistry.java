// Stand-in for EMI's registry, which plugins register into.
package dev.emi.emi.api;

public interface EmiRegistry {
}
