/*
 * Declares a Firebase messaging service subclass with no behavior of its own.
 */
package digital.radon.jehovahs_witnesses_word_search.services;

import com.google.firebase.messaging.FirebaseMessagingService;

public class TriviaInstanceService extends FirebaseMessagingService
{
}
