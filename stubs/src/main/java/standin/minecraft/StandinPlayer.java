// Stand-in for Minecraft: not product code. A player for the console and the tests.
package standin.minecraft;

import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.math.Vector3;
import com.sk89q.worldedit.util.Direction;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.serializer.plain.PlainComponentSerializer;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.item.ItemType;

import java.util.Set;
import java.util.function.Consumer;

import org.jspecify.annotations.Nullable;

/** Starts at 0 64 0 looking north with an empty hand; has every permission unless given a list. */
public final class StandinPlayer implements Player {

    private final String name;
    private final World world;
    private final @Nullable Set<String> permissions;
    private final Consumer<String> output;
    private Vector3 position = new Vector3(0, 64, 0);
    private Direction look = Direction.NORTH;
    private @Nullable ItemType item;

    public StandinPlayer(String name, World world, @Nullable Set<String> permissions, Consumer<String> output) {
        this.name = name;
        this.world = world;
        this.permissions = permissions;
        this.output = output;
    }

    public void teleport(Vector3 position) {
        this.position = position;
    }

    public void look(Direction look) {
        this.look = look;
    }

    public void hold(@Nullable ItemType item) {
        this.item = item;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        return new Location(world, position);
    }

    @Override
    public Direction getLookDirection() {
        return look;
    }

    @Override
    public @Nullable ItemType getItemInHand() {
        return item;
    }

    @Override
    public void print(Component message) {
        // Info and error messages both take this plain-text path, so colour and style are dropped,
        // while Minecraft chat would show them.
        output.accept(PlainComponentSerializer.INSTANCE.serialize(message));
    }

    @Override
    public void printInfo(Component message) {
        print(message);
    }

    @Override
    public void printError(Component message) {
        print(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions == null || permissions.contains(permission);
    }
}
