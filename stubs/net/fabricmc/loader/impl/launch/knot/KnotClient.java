// Stand-in for Fabric Loader's Knot launcher and Mixin, and the game's start: see the README.
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.*;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Supplier;

import me.shedaniel.clothconfig2.api.ConfigBuilder.ClothConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.*;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.*;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class KnotClient {
    private static boolean loaded;

    /**
     * Where Fabric's Knot hands control to the game's own main, this runs a scripted session. It
     * reads option pairs in order and loads mixins, language files and client entrypoints only on
     * the first call in a JVM. A --set list drives each Mod Menu screen, END_CLIENT_TICK fires
     * every 50 ms, and the HUD and tab list print as lines.
     */
    public static void main(String[] args) throws Exception {
        FabricLoader loader = FabricLoader.getInstance();
        List<PlayerInfo> players = new ArrayList<>();
        List<String> settings = new ArrayList<>();
        long pong = -1;
        int ticks = 20;
        loader.setGameDir(Path.of(""));
        for (int i = 0; i + 1 < args.length; i += 2) {
            String value = args[i + 1];
            switch (args[i]) {
                case "--gameDir" -> loader.setGameDir(Path.of(value));
                case "--player" -> players.add(new PlayerInfo(value));
                case "--pong" -> pong = Long.parseLong(value);
                case "--ticks" -> ticks = Integer.parseInt(value);
                case "--set" -> settings.add(value);
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        if (!loaded) {
            loaded = true;
            ClassLoader classes = KnotClient.class.getClassLoader();
            for (JsonObject mod : loader.getAllMods()) {
                for (JsonElement file : mod.getAsJsonArray("mixins")) {
                    JsonObject config = FabricLoader.read(classes.getResource(file.getAsString()));
                    for (JsonElement mixin : config.getAsJsonArray("client")) apply(config.get("package").getAsString() + "." + mixin.getAsString());
                }
                URL language = classes.getResource("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
                if (language != null) FabricLoader.read(language).entrySet().forEach(entry -> Component.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
                System.out.println("loaded " + mod.get("id").getAsString());
            }
            for (ClientModInitializer mod : loader.getEntrypoints("client", ClientModInitializer.class)) mod.onInitializeClient();
        }
        for (ModMenuApi mod : settings.isEmpty() ? List.<ModMenuApi>of() : loader.getEntrypoints("modmenu", ModMenuApi.class)) {
            ClothConfigScreen screen = (ClothConfigScreen) mod.getModConfigScreenFactory().create(null);
            System.out.print(screen);
            try {
                for (String setting : settings) screen.set(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
                screen.save();
                System.out.println("saved");
            } catch (IllegalArgumentException e) {
                System.out.println("not saved: " + e.getMessage());
            }
        }
        Minecraft client = Minecraft.getInstance();
        // Without --pong, the first player's latency becomes the pong delay, and that player is
        // the own player.
        client.player = new LocalPlayer(new ClientPacketListener(players, pong < 0 ? players.get(0).getLatency() : pong), players.get(0).getProfile().id());
        for (int tick = 0; tick < ticks; tick++) {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            Thread.sleep(50);
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        for (Map.Entry<Identifier, HudElement> element : HudElementRegistry.ELEMENTS) {
            graphics.lines.add("hud " + element.getKey());
            element.getValue().extractRenderState(graphics, null);
        }
        graphics.lines.add("tab list");
        new PlayerTabOverlay(client).extractRenderState(graphics, client.getWindow().getGuiScaledWidth());
        graphics.lines.forEach(System.out::println);
    }

    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    private record Handler(Object mixin, Method method, boolean cancellable) {
        Object call(Object... args) {
            try {
                return method.invoke(mixin, args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void apply(String className) throws Exception {
        Class<?> type = Class.forName(className);
        ClassNode node = new ClassNode();
        try (InputStream in = type.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        String target = null;
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (annotation.desc.equals(Type.getDescriptor(Mixin.class))) target = ((Type) ((List<?>) annotation.values.get(1)).get(0)).getClassName();
        }
        Object mixin = instantiate(type);
        for (Method method : type.getDeclaredMethods()) {
            method.setAccessible(true);
            Inject inject = method.getAnnotation(Inject.class);
            Redirect redirect = method.getAnnotation(Redirect.class);
            String point = inject != null ? inject.method()[0] : redirect != null ? redirect.method()[0] + redirect.at().target() : null;
            if (point != null) HANDLERS.put(target + "." + point, new Handler(mixin, method, inject != null && inject.cancellable()));
        }
    }

    private static Object instantiate(Class<?> type) throws Exception {
        String name = Type.getInternalName(type);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, name + "$Impl", null, name, null);
        MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, name, "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(0, 0);
        return MethodHandles.privateLookupIn(type, MethodHandles.lookup()).defineClass(writer.toByteArray()).getDeclaredConstructor().newInstance();
    }

    public static boolean inject(Object target, String method, Object... args) {
        Handler handler = HANDLERS.get(target.getClass().getName() + "." + method);
        if (handler == null) return false;
        CallbackInfo callbackInfo = new CallbackInfo(method, handler.cancellable);
        Object[] withInfo = Arrays.copyOf(args, args.length + 1);
        withInfo[args.length] = callbackInfo;
        handler.call(withInfo);
        return callbackInfo.isCancelled();
    }

    @SuppressWarnings("unchecked")
    public static <T> T redirect(Object target, String method, String invoke, Supplier<T> vanilla, Object... args) {
        Handler handler = HANDLERS.get(target.getClass().getName() + "." + method + invoke);
        return handler == null ? vanilla.get() : (T) handler.call(args);
    }
}
