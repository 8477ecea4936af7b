package com.meltatra.jato.view;

/**
 * Which child of which container a request activated, and where an image
 * button was clicked.
 */
public class ViewInvocation {

    private String childName;
    private ContainerView targetRequestHandler;
    private boolean imageCoordinates;
    private int imageXCoordinate;
    private int imageYCoordinate;

    /**
     * @param targetRequestHandler the container holding the child, whose
     *     handler the request runs
     */
    public ViewInvocation(String childName, ContainerView targetRequestHandler) {
        this.childName = childName;
        this.targetRequestHandler = targetRequestHandler;
    }

    public String getChildName() {
        return childName;
    }

    public ContainerView getTargetRequestHandler() {
        return targetRequestHandler;
    }

    /** Records where the image button was clicked */
    public void setImageCoordinates(int x, int y) {
        imageCoordinates = true;
        imageXCoordinate = x;
        imageYCoordinate = y;
    }

    public boolean hasImageCoordinates() {
        return imageCoordinates;
    }

    public int getImageXCoordinate() {
        return imageXCoordinate;
    }

    public int getImageYCoordinate() {
        return imageYCoordinate;
    }
}
