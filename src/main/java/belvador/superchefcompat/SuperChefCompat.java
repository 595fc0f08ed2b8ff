/*
 * Wires the compatibility work into Forge when the mod is constructed. The skill build event
 * rebuilds the chef combo; a single reload listener, added on the Forge bus for data reloads and
 * on the client also for resource reloads, walks every loaded animation and passes it through
 * three patchers and then the fixed speed check. On the client only, an item renderer provider is
 * also registered for the skillet pair. Because both reloads run the same listener, the patch step
 * must leave an animation the same when it is applied twice.
 */
package belvador.superchefcompat;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;

/**
 * Hands each job to the host. The renderer is registered on the client only, and its class is
 * loaded there by name.
 */
@Mod("superchefcompat")
public final class SuperChefCompat {
    /** Added after Epic Fight's own listener, so every animation is already loaded when it runs. */
    private static final ResourceManagerReloadListener PATCH_ANIMATIONS = resourceManager -> AnimationManager.getInstance()
            .getAnimations(accessor -> true).values().forEach(accessor -> patch(accessor.get()));

    /**
     * The raw Function cast in the renderer registration is what needs these suppressions.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public SuperChefCompat() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Each post of SkillBuildEvent on the mod bus runs build, which replaces
        // ChefSkills.CHEF_COMBO with a freshly built combo.
        modBus.addListener(EventPriority.NORMAL, false, SkillBuildEvent.class, ChefSkillBootstrap::build);
        // AddReloadListenerEvent is a Forge bus event rather than a mod bus one, and it is
        // registered on both sides, so a dedicated server patches its animations too.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, AddReloadListenerEvent.class, event -> event.addListener(PATCH_ANIMATIONS));
        // On a dedicated server these two registrations are skipped, leaving the mod bus with the
        // skill build listener alone.
        if (FMLEnvironment.dist.isClient()) {
            // Resource reloads on the client run the same patch listener, so one animation may be
            // patched once per reload kind.
            modBus.addListener(EventPriority.NORMAL, false, RegisterClientReloadListenersEvent.class, event -> event.registerReloadListener(PATCH_ANIMATIONS));
            modBus.addListener(EventPriority.NORMAL, false, PatchedRenderersEvent.RegisterItemRenderer.class,
                    event -> event.addItemRenderer(new ResourceLocation("superchefcompat", "skillet_pair"), (Function) new SkilletPairRendererProvider()));
        }
    }

    /** The patchers pick their animations by registry name; only the listed ones get the fixed speed. */
    private static void patch(StaticAnimation animation) {
        // Each patcher is handed every animation and acts only on the names it knows; an unrelated
        // one such as the living idle animation comes out with no events.
        ChefRuntimeCompat.patchAnimation(animation);
        ChefFixes.patchAdditionalAnimation(animation);
        InnateImpactEffects.patchAnimation(animation);
        // A NaN from FixedChefSpeed marks an animation that is not listed; a gets 1.236 and b_b_c
        // 0.824, by the tests.
        if (!Float.isNaN(FixedChefSpeed.get(animation))) {
            // The modifier ignores the speed passed in and reads the fixed value again on every
            // tick, so asking a to play at 2.0 still gives 1.236.
            animation.addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER,
                    (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> FixedChefSpeed.get(self));
        }
    }
}
