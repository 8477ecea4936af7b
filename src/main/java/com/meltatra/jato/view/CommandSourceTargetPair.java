package com.meltatra.jato.view;

/**
 * A value a command field carries from its source, read when the field is
 * displayed, to its target, set when its request comes back. Types 1 and 2
 * name a model field, with the path {model, field}; type 3 a view field, with
 * the path {view bean, containers..., field}.
 */
public class CommandSourceTargetPair {

    /** A field of the request's default instance of a model class */
    public static final int TYPE_MODEL = 1;

    /** A display field of the view bean */
    public static final int TYPE_VIEW_FIELD = 3;

    private int sourceType;
    private Class sourceClass;
    private String[] sourcePath;
    private int targetType;
    private Class targetClass;
    private String[] targetPath;

    /**
     * @param sourceClass the model class of a model source, else null
     * @param targetClass the model class of a model target, else null
     */
    public CommandSourceTargetPair(int sourceType, Class sourceClass, String[] sourcePath,
                                   int targetType, Class targetClass, String[] targetPath) {
        this.sourceType = sourceType;
        this.sourceClass = sourceClass;
        this.sourcePath = sourcePath;
        this.targetType = targetType;
        this.targetClass = targetClass;
        this.targetPath = targetPath;
    }

    public int getSourceType() {
        return sourceType;
    }

    public Class getSourceClass() {
        return sourceClass;
    }

    public String[] getSourcePath() {
        return sourcePath;
    }

    /** Puts a value that came back in a request into the target */
    public void setTargetValue(ViewBean viewBean, Object value) {
        if (targetType != TYPE_VIEW_FIELD) {
            viewBean.getModel(targetClass).setValue(targetPath[1], value);
            return;
        }

        ContainerView container = viewBean;
        for (int i = 1; i < targetPath.length - 1; i++)
            container = (ContainerView)container.getChild(targetPath[i]);
        ((DisplayField)container.getChild(targetPath[targetPath.length - 1])).setValue(value);
    }
}
