// Stand-in for Minecraft's Level: a flat world (stone up to y=-1, air above, y from -64 to 319) storing the
// block states set in it by position, and its entities. The client's and the server's level share one store.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class Level implements LevelReader {
    private final Map<BlockPos, BlockState> blocks;
    private final List<Entity> entities;
    private final List<Player> players;
    private final RandomSource random = RandomSource.create();

    protected Level() {
        this.blocks = new HashMap<>();
        this.entities = new ArrayList<>();
        this.players = new ArrayList<>();
    }

    /** A level that sees the same blocks and entities as the other one. */
    protected Level(Level shared) {
        this.blocks = shared.blocks;
        this.entities = shared.entities;
        this.players = shared.players;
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

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return entities.stream().filter(type::isInstance).filter(e -> e.getBoundingBox().intersects(box)).map(type::cast).toList();
    }

    /** No block keeps extra data in the stand-in world. */
    public BlockEntity getBlockEntity(BlockPos pos) {
        return null;
    }

    public List<Player> players() {
        return players;
    }

    /** Whether a block of this state at the position would overlap no entity or player. */
    public boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext context) {
        return !state.getBlock().properties().hasCollision() || noCollision(new AABB(pos));
    }

    /**
     * Whether no block with collision (overlapping by more than 1.0E-7, as the game's shapes count), entity or player
     * overlaps the box.
     */
    public boolean noCollision(AABB box) {
        double e = 1.0E-7;
        for (int x = (int) Math.floor(box.minX + e); x < box.maxX - e; x++) {
            for (int y = (int) Math.floor(box.minY + e); y < box.maxY - e; y++) {
                for (int z = (int) Math.floor(box.minZ + e); z < box.maxZ - e; z++) {
                    if (getBlockState(new BlockPos(x, y, z)).getBlock().properties().hasCollision()) {
                        return false;
                    }
                }
            }
        }
        for (Entity entity : entities) {
            if (entity.getBoundingBox().intersects(box)) {
                return false;
            }
        }
        for (Player player : players) {
            if (player.getBoundingBox().intersects(box)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks the ray block by block from its start and returns the first block that stops it, hit on the face the
     * ray entered by; a miss at the ray's end if none does.
     */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 delta = to.subtract(from);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos()
                .set((int) Math.floor(from.x), (int) Math.floor(from.y), (int) Math.floor(from.z));
        int stepX = (int) Math.signum(delta.x), stepY = (int) Math.signum(delta.y), stepZ = (int) Math.signum(delta.z);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1 / delta.x);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1 / delta.y);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1 / delta.z);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? Math.floor(from.x) + 1 - from.x : from.x - Math.floor(from.x));
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? Math.floor(from.y) + 1 - from.y : from.y - Math.floor(from.y));
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? Math.floor(from.z) + 1 - from.z : from.z - Math.floor(from.z));
        if (context.stopsAt(getBlockState(pos))) {
            return new BlockHitResult(from, Direction.UP, pos.immutable(), true);
        }
        while (true) {
            double t;
            Direction face;
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                t = tMaxX;
                tMaxX += tDeltaX;
                pos.set(pos.getX() + stepX, pos.getY(), pos.getZ());
                face = stepX > 0 ? Direction.WEST : Direction.EAST;
            } else if (tMaxY <= tMaxZ) {
                t = tMaxY;
                tMaxY += tDeltaY;
                pos.set(pos.getX(), pos.getY() + stepY, pos.getZ());
                face = stepY > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tMaxZ;
                tMaxZ += tDeltaZ;
                pos.set(pos.getX(), pos.getY(), pos.getZ() + stepZ);
                face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
            }
            if (t > 1.0) {
                return BlockHitResult.miss(to, Direction.getApproximateNearest(-delta.x, -delta.y, -delta.z), BlockPos.containing(to));
            }
            if (context.stopsAt(getBlockState(pos))) {
                return new BlockHitResult(from.add(delta.scale(t)), face, pos.immutable(), false);
            }
        }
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
