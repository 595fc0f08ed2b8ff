// The example: does Forge's part and no more on the stand-ins in stubs/ (the host itself can't be had
// here). It constructs the mod, posts the events, reloads the animations, plays the patched ones for a
// player on a server level with a mob near it, renders the skillet pair, and prints what came back.
import java.util.List;
import java.util.Locale;

import org.joml.Vector3f;

import com.google.gson.JsonObject;
import com.merlin204.super_chef.gameassets.ChefAnimations;
import com.merlin204.super_chef.gameassets.ChefSkills;
import com.mojang.blaze3d.vertex.PoseStack;
import com.p1nero.invincible.skill.ComboBasicAttack;

import belvador.superchefcompat.ArmatureJointHelper;
import belvador.superchefcompat.ChefEventBridge;
import belvador.superchefcompat.SuperChefCompat;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationEvent.InTimeEvent;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.utils.LevelUtil;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Builds a client-side run of the mod: it sets the side, constructs the mod, posts each event the
 * mod listens for, reloads and plays four chef animations, calls the area damage and joint helpers
 * directly, and renders through the registered provider, printing what each step left behind.
 */
public class SuperChefCompatExample {
    /**
     * Reads the listeners list of the concrete EventBus and maps each listener to the simple name
     * of its event type; a bus of any other class would fail the cast.
     */
    private static List<String> eventTypes(IEventBus bus) {
        return ((EventBus) bus).listeners.stream().map(listener -> listener.eventType().getSimpleName()).toList();
    }

    public static void main(String[] args) {
        // With the root locale, printf writes %.2f and %.4f with a dot, so the printed numbers
        // read the same on any machine.
        Locale.setDefault(Locale.ROOT);
        // A client with its integrated server: Forge constructs the mod, then posts its events.
        FMLEnvironment.dist = Dist.CLIENT;
        // The side is set and the loading context begun before the mod exists, because the
        // constructor reads FMLEnvironment.dist to pick its client listeners and takes its bus
        // from FMLJavaModLoadingContext.get().
        IEventBus modBus = FMLJavaModLoadingContext.begin().getModEventBus();
        // The instance is dropped: construction only adds listeners. With the client side set, the
        // mod bus gets three (skill build, client reload, item renderer) and the Forge bus one
        // (server reload).
        new SuperChefCompat();
        System.out.printf("listeners: mod bus %s, Forge bus %s%n", eventTypes(modBus), eventTypes(MinecraftForge.EVENT_BUS));

        // Runs ChefSkillBootstrap.build through the mod bus, which sets ChefSkills.CHEF_COMBO; the
        // cast below depends on that post having run first.
        modBus.post(new SkillBuildEvent());
        ComboBasicAttack combo = (ComboBasicAttack) ChefSkills.CHEF_COMBO;
        System.out.printf("CHEF_COMBO: %s %s, root keys %s%n", combo.getClass().getSimpleName(), combo.getRegistryName(), combo.builder.combo.next.keySet());

        // Names and lengths pair by index, so y_c is built with 3.0 and a with 0.6; the patchers
        // choose their work by the registry name built from each.
        String[] names = {"y_a", "y_c", "a_b_c", "a"};
        float[] lengths = {1.0F, 3.0F, 1.2F, 0.6F};
        StaticAnimation[] played = new StaticAnimation[names.length];
        for (int i = 0; i < names.length; i++) {
            played[i] = new StaticAnimation("super_chef:biped/super_chef_" + names[i], lengths[i]);
            // Registered before any reload, since the reload listener patches only what
            // AnimationManager returns at that moment.
            AnimationManager.getInstance().register(played[i]);
        }
        // The listener given this manager never reads it, so an empty implementation is enough.
        ResourceManager resources = new ResourceManager() {
        };
        // Posting on the Forge bus lets the mod add its listener to the event, and then each
        // collected listener is run by hand.
        AddReloadListenerEvent serverReload = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(serverReload);
        serverReload.getListeners().forEach(listener -> listener.reload(resources));
        // The client reload runs the same patch listener a second time over the same animations;
        // the events test checks that a second pass still leaves each event listed once.
        RegisterClientReloadListenersEvent clientReload = new RegisterClientReloadListenersEvent();
        modBus.post(clientReload);
        clientReload.listeners.forEach(listener -> listener.reload(resources));
        for (StaticAnimation animation : played) {
            StringBuilder events = new StringBuilder();
            // The cast assumes every event the patchers add is time-stamped; any other event kind
            // would throw here.
            for (AnimationEvent event : animation.events) {
                events.append(String.format(" %.4f %s", ((InTimeEvent) event).time, event.side));
            }
            System.out.printf("%s events:%s%n", animation.getRegistryName(), events);
        }

        ServerLevel level = new ServerLevel();
        // Yaw 90 and a fall distance of 6 let the later printouts show where the y_c impact lands
        // and whether the fall distance was reset.
        LivingEntity player = new LivingEntity(level, 10.0D, 64.0D, 10.0D);
        player.setYRot(90.0F);
        player.fallDistance = 6.0F;
        // The mob stands about 1.41 blocks from the player, inside the 4.0 radius of the area
        // damage call below.
        LivingEntity mob = new LivingEntity(level, 11.0D, 64.0D, 11.0D);
        // Tool_R gets id 0 and Tool_L id 1, the same order as the joint matrices passed to the
        // renderer later.
        HumanoidArmature armature = new HumanoidArmature(new Joint("Tool_R", 0, OpenMatrix4f.createTranslation(-0.4F, 0.8F, 0.3F)),
                new Joint("Tool_L", 1, OpenMatrix4f.createTranslation(0.4F, 0.8F, 0.3F)));
        PlayerPatch<LivingEntity> patch = new PlayerPatch<>(player, armature);
        // The innate skill starts at stack 3, so the closing printout shows whether playing y_c
        // reset it.
        SkillContainer innate = new SkillContainer(new Skill(new SkillBuilder()), 3);
        patch.skills.put(SkillSlots.WEAPON_INNATE, innate);
        for (StaticAnimation animation : played) {
            // The particle, ground split and fracture records are shared and only grow, so they
            // are cleared before each animation to print only what that one produced.
            level.particles.clear();
            ChefAnimations.GROUND_SPLITS.clear();
            LevelUtil.FRACTURES.clear();
            // The returned list holds one speed per tick; the first is printed, and for a it is
            // the fixed 1.236 rather than the 1.0 asked for.
            var speeds = patch.getAnimator().playAnimation(animation, 1.0F);
            System.out.printf("%s plays at %.3f%n", animation.getRegistryName(), speeds.get(0));
            ChefAnimations.GROUND_SPLITS.forEach(split -> System.out.printf("ground split (%s, %s, %s, %s, %s)%n", split.x(), split.y(), split.z(), split.range(), split.damage()));
            // The cast assumes every particle sent is a SimpleParticleType.
            level.particles.forEach(p -> System.out.printf("%d %s at (%.2f, %.2f, %.2f)%n", p.count(), ((SimpleParticleType) p.type()).name(), p.x(), p.y(), p.z()));
            LevelUtil.FRACTURES.forEach(f -> System.out.printf("fracture at (%.2f, %.2f, %.2f), radius %s%n", f.center().x, f.center().y, f.center().z, f.radius()));
        }
        System.out.printf("innate stack %d, fall distance %s%n", innate.stack, player.fallDistance);

        // Called directly, outside any animation; the player passed as the source is left out of
        // the hits, as the public calls test checks.
        ChefEventBridge.dealAreaDamageCurrent(level, player.position(), player, 8.0F, 4.0F, StunType.LONG);
        System.out.printf("mob hits %s, fire ticks %d; player hits %s%n", mob.hits.stream().map(hit -> hit.source().msgId + " " + hit.amount()).toList(), mob.remainingFireTicks, player.hits.size());
        // The helper returns an untyped object, hence the casts; "left" resolves to Tool_L and
        // "right" to Tool_R.
        System.out.printf("tool joints: left %s, right %s%n", ((Joint) ArmatureJointHelper.getToolJoint(patch, "left")).getName(), ((Joint) ArmatureJointHelper.getToolJoint(patch, "right")).getName());

        PatchedRenderersEvent.RegisterItemRenderer renderers = new PatchedRenderersEvent.RegisterItemRenderer();
        modBus.post(renderers);
        // Only the client listener fills this map, so the single entry expected is
        // superchefcompat:skillet_pair.
        renderers.providers.forEach((id, provider) -> {
            ItemStack held = new ItemStack("super_chef:skillet");
            // Indexed by joint id: slot 0 is Tool_R and slot 1 Tool_L.
            OpenMatrix4f[] joints = {OpenMatrix4f.createTranslation(-0.4F, 0.8F, 0.3F), OpenMatrix4f.createTranslation(0.4F, 0.8F, 0.3F)};
            provider.apply(new JsonObject()).renderItemInHand(held, patch, InteractionHand.MAIN_HAND, joints, null, new PoseStack(), 15728880, 0.0F);
            for (ItemRenderer.Drawn drawn : Minecraft.m_91087_().m_91291_().drawn) {
                var origin = drawn.pose().transformPosition(new Vector3f());
                // Each drawn copy carries CustomModelData 1 for the right joint or 2 for the left,
                // while the held stack printed next keeps no tag.
                System.out.printf("%s drew %s with CustomModelData %d at (%.2f, %.2f, %.2f)%n", id, drawn.stack().item, drawn.stack().getTag().getInt("CustomModelData"), origin.x, origin.y, origin.z);
            }
            System.out.printf("held stack tag: %s%n", held.getTag());
        });
    }
}
