// Stand-in for Mixin's transformer: merges each mixin into its target class as the class loads. A mixin class's
// methods are copied into the target, and each @Inject handler is called at the HEAD or at every RETURN of the
// target method with its arguments and a CallbackInfo(Returnable); a cancelled callback returns at once, with the
// value given to setReturnValue. An accessor interface is implemented by the target: @Accessor gets or sets the
// named field, @Invoker calls the named method.
package org.spongepowered.asm.mixin.transformer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.MethodRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Unlike Mixin, this stub merges only the mixin's methods into the target and never adds the
 * mixin's own fields, injects only at HEAD and RETURN, and supports no shadow or overwrite
 * handling beyond renaming the mixin class to the target.
 */
public class MixinTransformer implements ClassFileTransformer, Opcodes {
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";

    private final ClassLoader loader;
    private final Map<String, List<ClassNode>> mixinsByTarget = new HashMap<>();

    public MixinTransformer(ClassLoader loader) {
        this.loader = loader;
    }

    /** Reads the mixin class (without loading it) and files it under the classes its @Mixin names. */
    public void addMixin(String className) throws IOException {
        ClassNode mixin = read(className.replace('.', '/'));
        AnnotationNode annotation = annotation(mixin.visibleAnnotations, "Lorg/spongepowered/asm/mixin/Mixin;");
        if (annotation == null) {
            throw new IOException(className + " has no @Mixin");
        }
        for (Object target : (List<?>) value(annotation, "value")) {
            mixinsByTarget.computeIfAbsent(((Type) target).getInternalName(), t -> new ArrayList<>()).add(mixin);
        }
    }

    @Override
    public byte[] transform(ClassLoader classLoader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        List<ClassNode> mixins = mixinsByTarget.get(className);
        if (mixins == null) {
            return null;
        }
        try {
            ClassNode target = new ClassNode();
            new ClassReader(bytes).accept(target, ClassReader.SKIP_FRAMES);
            for (ClassNode mixin : mixins) {
                apply(mixin, target);
            }
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
                @Override
                protected String getCommonSuperClass(String a, String b) {
                    return commonSuperClass(a, b);
                }
            };
            target.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            System.err.println("[mixin] could not apply mixins to " + className + ": " + t);
            t.printStackTrace();
            return null;
        }
    }

    private void apply(ClassNode mixin, ClassNode target) {
        if ((mixin.access & ACC_INTERFACE) != 0) {
            target.interfaces.add(mixin.name);
            for (MethodNode method : mixin.methods) {
                AnnotationNode accessor = annotation(method.visibleAnnotations, "Lorg/spongepowered/asm/mixin/gen/Accessor;");
                AnnotationNode invoker = annotation(method.visibleAnnotations, "Lorg/spongepowered/asm/mixin/gen/Invoker;");
                if (accessor != null) {
                    target.methods.add(accessor(target, method, (String) value(accessor, "value")));
                } else if (invoker != null) {
                    target.methods.add(invoker(target, method, (String) value(invoker, "value")));
                }
            }
            return;
        }
        SimpleRemapper remapper = new SimpleRemapper(mixin.name, target.name);
        for (MethodNode method : mixin.methods) {
            if (!method.name.startsWith("<")) {
                MethodNode copy = new MethodNode(method.access, method.name, method.desc, method.signature,
                        method.exceptions.toArray(new String[0]));
                method.accept(new MethodRemapper(copy, remapper));
                copy.visibleAnnotations = null;
                // Handlers are copied under their own names, whereas Mixin gives merged injector
                // handlers new, unique names so that they cannot clash with the target's members.
                target.methods.add(copy);
            }
        }
        for (MethodNode handler : mixin.methods) {
            AnnotationNode inject = annotation(handler.visibleAnnotations, "Lorg/spongepowered/asm/mixin/injection/Inject;");
            if (inject == null) {
                continue;
            }
            boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
            for (Object name : (List<?>) value(inject, "method")) {
                boolean found = false;
                for (MethodNode method : target.methods) {
                    if (method.name.equals(name) && !method.name.equals(handler.name)) {
                        found = true;
                        for (Object at : (List<?>) value(inject, "at")) {
                            String point = (String) value((AnnotationNode) at, "value");
                            inject(target, method, handler, point, cancellable);
                        }
                    }
                }
                if (!found) {
                    throw new IllegalStateException("No method " + name + " in " + target.name + " for " + mixin.name);
                }
            }
        }
    }

    private static void inject(ClassNode target, MethodNode method, MethodNode handler, String point, boolean cancellable) {
        Type returnType = Type.getReturnType(method.desc);
        if (point.equals("HEAD")) {
            InsnList code = callHandler(target, method, handler, cancellable, -1);
            method.instructions.insert(code);
        } else if (point.equals("RETURN")) {
            List<AbstractInsnNode> returns = new ArrayList<>();
            for (AbstractInsnNode insn : method.instructions) {
                if (insn.getOpcode() >= IRETURN && insn.getOpcode() <= RETURN) {
                    returns.add(insn);
                }
            }
            for (AbstractInsnNode ret : returns) {
                int valueLocal = -1;
                InsnList before = new InsnList();
                if (returnType.getSort() != Type.VOID) {
                    valueLocal = method.maxLocals;
                    method.maxLocals += returnType.getSize();
                    before.add(new VarInsnNode(returnType.getOpcode(ISTORE), valueLocal));
                }
                before.add(callHandler(target, method, handler, cancellable, valueLocal));
                if (returnType.getSort() != Type.VOID) {
                    before.add(new VarInsnNode(ALOAD, method.maxLocals - 1));
                    before.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;"));
                    unbox(before, returnType);
                }
                method.instructions.insertBefore(ret, before);
            }
        } else {
            // Any other point fails here, while Mixin also accepts points such as TAIL and INVOKE.
            throw new IllegalArgumentException("Unsupported injection point " + point);
        }
    }

    /**
     * Makes the callback (holding the value in valueLocal for a RETURN injection), leaves it in a new last local, calls
     * the handler with the method's arguments and it, and returns from the method if the callback was cancelled.
     */
    private static InsnList callHandler(ClassNode target, MethodNode method, MethodNode handler, boolean cancellable, int valueLocal) {
        Type returnType = Type.getReturnType(method.desc);
        boolean returnable = returnType.getSort() != Type.VOID;
        String callback = returnable ? CIR : CI;
        int ci = method.maxLocals++;
        InsnList code = new InsnList();
        code.add(new TypeInsnNode(NEW, callback));
        code.add(new InsnNode(DUP));
        code.add(new LdcInsnNode(method.name));
        code.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
        if (returnable) {
            if (valueLocal >= 0) {
                code.add(new VarInsnNode(returnType.getOpcode(ILOAD), valueLocal));
                box(code, returnType);
            } else {
                code.add(new InsnNode(ACONST_NULL));
            }
            code.add(new MethodInsnNode(INVOKESPECIAL, CIR, "<init>", "(Ljava/lang/String;ZLjava/lang/Object;)V"));
        } else {
            code.add(new MethodInsnNode(INVOKESPECIAL, CI, "<init>", "(Ljava/lang/String;Z)V"));
        }
        code.add(new VarInsnNode(ASTORE, ci));
        boolean isStatic = (method.access & ACC_STATIC) != 0;
        int local = 0;
        if (!isStatic) {
            code.add(new VarInsnNode(ALOAD, local++));
        }
        for (Type arg : Type.getArgumentTypes(method.desc)) {
            code.add(new VarInsnNode(arg.getOpcode(ILOAD), local));
            local += arg.getSize();
        }
        code.add(new VarInsnNode(ALOAD, ci));
        code.add(new MethodInsnNode(isStatic ? INVOKESTATIC : INVOKESPECIAL, target.name, handler.name, handler.desc));
        if (cancellable && valueLocal < 0) {
            LabelNode go = new LabelNode();
            code.add(new VarInsnNode(ALOAD, ci));
            code.add(new MethodInsnNode(INVOKEVIRTUAL, CI, "isCancelled", "()Z"));
            code.add(new JumpInsnNode(IFEQ, go));
            if (returnable) {
                code.add(new VarInsnNode(ALOAD, ci));
                code.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;"));
                unbox(code, returnType);
            }
            code.add(new InsnNode(returnType.getOpcode(IRETURN)));
            code.add(go);
        }
        return code;
    }

    private static MethodNode accessor(ClassNode target, MethodNode method, String fieldName) {
        String name = fieldName == null || fieldName.isEmpty() ? property(method.name) : fieldName;
        FieldNode field = target.fields.stream().filter(f -> f.name.equals(name)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No field " + name + " in " + target.name));
        MethodNode impl = new MethodNode(ACC_PUBLIC, method.name, method.desc, null, null);
        Type fieldType = Type.getType(field.desc);
        // Only instance fields can be reached, because slot 0 is always loaded as the receiver;
        // Mixin also supports static accessors declared as static interface methods.
        impl.instructions.add(new VarInsnNode(ALOAD, 0));
        if (Type.getReturnType(method.desc).getSort() == Type.VOID) {
            impl.instructions.add(new VarInsnNode(fieldType.getOpcode(ILOAD), 1));
            impl.instructions.add(new FieldInsnNode(PUTFIELD, target.name, name, field.desc));
            impl.instructions.add(new InsnNode(RETURN));
        } else {
            impl.instructions.add(new FieldInsnNode(GETFIELD, target.name, name, field.desc));
            impl.instructions.add(new InsnNode(fieldType.getOpcode(IRETURN)));
        }
        return impl;
    }

    private static MethodNode invoker(ClassNode target, MethodNode method, String methodName) {
        String name = methodName == null || methodName.isEmpty() ? property(method.name) : methodName;
        MethodNode called = target.methods.stream().filter(m -> m.name.equals(name) && m.desc.equals(method.desc)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No method " + name + method.desc + " in " + target.name));
        MethodNode impl = new MethodNode(ACC_PUBLIC, method.name, method.desc, null, null);
        // Like the accessor, this handles instance methods only, while Mixin's invokers can also
        // call static target methods.
        impl.instructions.add(new VarInsnNode(ALOAD, 0));
        int local = 1;
        for (Type arg : Type.getArgumentTypes(method.desc)) {
            impl.instructions.add(new VarInsnNode(arg.getOpcode(ILOAD), local));
            local += arg.getSize();
        }
        boolean isPrivate = (called.access & ACC_PRIVATE) != 0;
        impl.instructions.add(new MethodInsnNode(isPrivate ? INVOKESPECIAL : INVOKEVIRTUAL, target.name, name, method.desc));
        impl.instructions.add(new InsnNode(Type.getReturnType(method.desc).getOpcode(IRETURN)));
        return impl;
    }

    /** The name an accessor or invoker method is for: setFoo, getFoo, isFoo, invokeFoo and callFoo give foo. */
    private static String property(String methodName) {
        String rest = methodName.replaceFirst("^(set|get|is|invoke|call)", "");
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    private static void box(InsnList code, Type type) {
        if (type.getSort() >= Type.BOOLEAN && type.getSort() <= Type.DOUBLE) {
            String boxed = boxedName(type);
            code.add(new MethodInsnNode(INVOKESTATIC, boxed, "valueOf", "(" + type.getDescriptor() + ")L" + boxed + ";"));
        }
    }

    private static void unbox(InsnList code, Type type) {
        if (type.getSort() >= Type.BOOLEAN && type.getSort() <= Type.DOUBLE) {
            String boxed = boxedName(type);
            code.add(new TypeInsnNode(CHECKCAST, boxed));
            code.add(new MethodInsnNode(INVOKEVIRTUAL, boxed, type.getClassName() + "Value", "()" + type.getDescriptor()));
        } else {
            code.add(new TypeInsnNode(CHECKCAST, type.getInternalName()));
        }
    }

    private static String boxedName(Type type) {
        return switch (type.getSort()) {
            case Type.BOOLEAN -> "java/lang/Boolean";
            case Type.CHAR -> "java/lang/Character";
            case Type.BYTE -> "java/lang/Byte";
            case Type.SHORT -> "java/lang/Short";
            case Type.INT -> "java/lang/Integer";
            case Type.FLOAT -> "java/lang/Float";
            case Type.LONG -> "java/lang/Long";
            default -> "java/lang/Double";
        };
    }

    private static AnnotationNode annotation(List<AnnotationNode> annotations, String desc) {
        if (annotations != null) {
            for (AnnotationNode annotation : annotations) {
                if (annotation.desc.equals(desc)) {
                    return annotation;
                }
            }
        }
        return null;
    }

    private static Object value(AnnotationNode annotation, String name) {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) {
                return annotation.values.get(i + 1);
            }
        }
        return null;
    }

    private ClassNode read(String internalName) throws IOException {
        try (InputStream in = loader.getResourceAsStream(internalName + ".class")) {
            if (in == null) {
                throw new IOException("Class " + internalName + " not found");
            }
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, 0);
            return node;
        }
    }

    /** The nearest common superclass of two classes, found from their class files without loading them. */
    private String commonSuperClass(String a, String b) {
        try {
            List<String> chain = new ArrayList<>();
            for (String c = a; c != null; c = read(c).superName) {
                chain.add(c);
            }
            for (String c = b; c != null; c = read(c).superName) {
                if (chain.contains(c)) {
                    return c;
                }
            }
        } catch (IOException e) {
            // a class file that can't be read: fall back to Object
        }
        return "java/lang/Object";
    }
}
