final class ResumeGameCallback implements Action
{
    /**
     * This does not dismiss any dialog; it only slides in the high score scene.
     */
    ResumeGameCallback(final LevelScreen levelScreen) {
    }
    
    @Override
    public final void execute() {
        IntroTransition.slidingIn = true;
        GameCanvas.highScoreScene.activate();
    }
}
