package core.shared.feature.home.event;

/**
 * Asks the home tabs to record which template videos are on screen.
 */
public class HomeVideoDisplayRecordEvent {
}
