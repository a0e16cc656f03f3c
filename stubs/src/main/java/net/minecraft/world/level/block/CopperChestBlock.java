// Stand-in for Minecraft's CopperChestBlock: a copper chest at one stage of weathering.
package net.minecraft.world.level.block;

public class CopperChestBlock extends ChestBlock {
    private final WeatheringCopper.WeatherState weatherState;

    public CopperChestBlock(WeatheringCopper.WeatherState weatherState, Properties properties) {
        super(properties);
        this.weatherState = weatherState;
    }

    public WeatheringCopper.WeatherState getState() {
        return weatherState;
    }
}
