// Stand-in for Minecraft's Sheets: the banner pattern atlas and its sprites (entity/banner/<pattern asset>).
package net.minecraft.client.renderer;

import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BannerPattern;

public class Sheets {
    public static final Identifier BANNER_SHEET =
            Identifier.withDefaultNamespace("textures/atlas/banner_patterns.png");
    public static final SpriteId BANNER_BASE =
            new SpriteId(BANNER_SHEET, Identifier.withDefaultNamespace("entity/banner/base"));

    public static SpriteId getBannerSprite(Holder<BannerPattern> pattern) {
        Identifier asset = pattern.value().assetId();
        return new SpriteId(BANNER_SHEET,
                Identifier.fromNamespaceAndPath(asset.getNamespace(), "entity/banner/" + asset.getPath()));
    }
}
