// Stand-in for Minecraft's Level: a flat world (stone up to y=-1, air above, y from -64 to 319) storing the
// block states set in it by position, and its entities. The client's and the server's level share one store.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

public class Level implements LevelReader {
    private final Map<BlockPos, BlockState> blocks;
    private final List<Entity> entities;
    private final RandomSource random = RandomSource.create();

    protected Level() {
        this.blocks = new HashMap<>();
        this.entities = new ArrayList<>();
    }

    /** A level that sees the same blocks and entities as the other one. */
    protected Level(Level shared) {
        this.blocks = shared.blocks;
        this.entities = shared.entities;
    }

    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 319;
    }

    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= getMinY() && pos.getY() <= getMaxY();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) {
            return state;
        }
        return pos.getY() < 0 && isInWorldBounds(pos) ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos)) {
            return false;
        }
        blocks.put(pos.immutable(), state);
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public RandomSource getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    /** Sounds are not played here. */
    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
    }

    /** Nothing listens to game events here. */
    public void gameEvent(Entity entity, Holder<GameEvent> event, BlockPos pos) {
    }
}
