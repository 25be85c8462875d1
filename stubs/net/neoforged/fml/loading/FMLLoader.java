// Stand-in for FML's FMLLoader: production unless the launcher says otherwise.
package net.neoforged.fml.loading;

public class FMLLoader {
    public static boolean production = true;

    public static boolean isProduction() {
        return production;
    }
}
