/*
 * Lists the action kinds an ActionInfo can carry in its type field.
 */
package app.base;

public enum ActionType {
    START_ACTIVITY,
    START_ACTIVITY_AND_TRANSITION,
    START_ACTIVITY_FOR_RESULT,
    START_ACTIVITY_BY_VIEWPAGE,
    SEND_BROADCAST,
    RECEIVE_BROADCAST,
    API,
    ELSE
}
