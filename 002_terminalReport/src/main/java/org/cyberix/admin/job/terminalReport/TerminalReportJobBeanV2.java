/*
 * Runs a stateless batch job that, for each record in a custom table, parses the referenced file
 * into a report request, checks its data, and spreads terminal updates over asynchronous workers.
 * The parent iterator-based job calls initJobAndGetDataToProcess once, then
 * createOrUpdateTerminalsForCustomer for each record the returned iterator yields. The init step
 * stores nbRuns and isSelfDeclaration in fields that the per-record step reads, so it must run
 * first. Every record's outcome, success or failure, is written back through updateSlmFileStatus
 * with a report message and the accumulated error history.
 */
package org.cyberix.admin.job.terminalReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Future;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.inject.Inject;

import org.jfree.util.Log;
import org.cyberix.admin.async.SubListCreator;
import org.cyberix.admin.job.IteratorBasedJobBean;
import org.cyberix.admin.job.JobUtils;
import org.cyberix.admin.job.terminalReport.async.AsyncTerminalJobBean;
import org.cyberix.api.billing.SubscriptionApi;
import org.cyberix.api.dto.custom.CustomTableRecordDto;
import org.cyberix.dto.terminal.TerminalDTO;
import org.cyberix.dto.terminalreport.ReportRequestDTO_V2;
import org.cyberix.exception.IngenicoBusinessException;
import org.cyberix.model.jobs.JobExecutionResultImpl;
import org.cyberix.model.jobs.JobInstance;
import org.cyberix.service.terminal.TerminalService;

@Stateless
public class TerminalReportJobBeanV2 extends IteratorBasedJobBean<CustomTableRecordDto> {

	private static final long serialVersionUID = -1117556720357725851L;
	
	@Inject
	private AsyncTerminalJobBean asyncTerminalJobBean;
	
	/**
	 * Number of work sets the terminal list is split into for parallel async processing; set by
	 * the init step.
	 */
	private Long nbRuns;
	
	@Inject
	private TerminalService terminalService;
	
	@Inject
	private SubscriptionApi subscriptionApi;
	
	/**
	 * Read from a job parameter and passed to the service when fetching records, checking
	 * coherence and updating service quantities.
	 */
	private Boolean isSelfDeclaration;

    /**
     * Main step in this job
     * 
     * @param jobExecutionResult
     *            Current job's execution status and info
     * @param jobInstance
     *            Job instance
     */
	@TransactionAttribute(TransactionAttributeType.NEVER)
    public void execute(JobExecutionResultImpl jobExecutionResult, JobInstance jobInstance) {
		// Hands the init and per-item callbacks to the parent; the remaining three callback slots
		// are passed as null.
		super.execute(jobExecutionResult, jobInstance, this::initJobAndGetDataToProcess, this::createOrUpdateTerminalsForCustomer, null, null, null);
    }
	
	private Optional<Iterator<CustomTableRecordDto>> initJobAndGetDataToProcess(JobExecutionResultImpl jobExecutionResult) {
		
		// Defaults to 1 when the parameter is absent.
		this.nbRuns = (Long) getParamOrCFValue(jobExecutionResult.getJobInstance(), "nbRuns", Long.valueOf(1));
        // A value of -1 means one run per available processor, e.g. 8 on an eight-core host.
        if (nbRuns == -1) {
            nbRuns = (long) Runtime.getRuntime().availableProcessors();
        }
        
        isSelfDeclaration = (Boolean) getParamOrCFValue(jobExecutionResult.getJobInstance(), "TerminalReportJobV2_isSelfDeclaration", Boolean.FALSE);
        
        return terminalService.initJobAndGetDataToProcess(isSelfDeclaration);
        
	}
	
	private void createOrUpdateTerminalsForCustomer(CustomTableRecordDto customEntityInstance, JobExecutionResultImpl jobExecutionResult) {
		
        StringBuilder errorHistory = new StringBuilder();
        Map<String, Integer> subscriptionKoMap = new HashMap<>();
        Map<String, Integer> subscriptionOkMap = new HashMap<>();
        // Outcome flags: the coherence check adds entries, processing continues only if one is
        // true, and each failure path appends false before the status update.
        List<Boolean> completed = new ArrayList<>();
        ReportRequestDTO_V2 reportRequestDTO = null;
        // Objects.toString gives the literal "null" for a missing key, which is why the report
        // messages below test for that string.
        String billingAccountCode = Objects.toString(customEntityInstance.getValues().get("billing_account_code"), "null");
        String filenameLower = Objects.toString(customEntityInstance.getValues().get("filename"), "null");
        
        try {
        	
        	reportRequestDTO = terminalService.generateJsonV2(terminalService.getPathForSLMFile(filenameLower, billingAccountCode));
        	
        } catch (Exception e) {
        	
        	completed.add(false);
        	
        	Log.error(e.getMessage());
        	
        	 final String message = String.format("error to generate json from file %s %s", filenameLower, billingAccountCode);
             
             jobExecutionResult.addReport(message);
             
             // The status is saved before rethrowing so the record is marked failed even though
             // the exception propagates; errorHistory is still empty here.
             terminalService.updateSlmFileStatus(completed, customEntityInstance, message + "\n" + errorHistory, subscriptionKoMap, subscriptionOkMap);
        	
             throw new IngenicoBusinessException(message);
        	
        }
        
        try {
        	
        	List<TerminalDTO> terminalDTOList = terminalService.checkDataCoherenceV2(reportRequestDTO, isSelfDeclaration, completed, jobExecutionResult, errorHistory, subscriptionKoMap);
        	
        	// With no true entry, the thrown exception is caught by the handler below and recorded
        	// as a failure.
        	if (!completed.contains(true)) {
        			
        		throw new IngenicoBusinessException("Error while checking consistency of data");
        		
        	}        	
        	
	        List<Future<String>> futures = new ArrayList<>();
	        
	        // Each work set goes to its own async call, and all of them share errorHistory and
	        // both subscription maps.
	        SubListCreator<TerminalDTO> subListCreator = new SubListCreator<TerminalDTO>(terminalDTOList, this.nbRuns.intValue());
	        
	        while ((null != reportRequestDTO && subListCreator.isHasNext())) {
	            futures.add(asyncTerminalJobBean.launchAndForget(subListCreator.getNextWorkSet(), jobExecutionResult, errorHistory, subscriptionKoMap, subscriptionOkMap, reportRequestDTO.getMonth(), reportRequestDTO.getGidate()));
	        }
	        
	        // This update runs after the async tasks are launched but before waiting on them.
	        if (!terminalDTOList.isEmpty()) {
	        	
	        	terminalService.updateServiceQuantityV2(isSelfDeclaration, errorHistory, terminalDTOList);
	        	
	        }
	
	        // Blocks until every future finishes, so the subscription counts in the message below
	        // include all work sets.
	        JobUtils.waitForFuturesToComplete(futures, jobExecutionResult, this.getClass().getName());
	        
	        final String message = String.format("Processing file [%s] ba [%s] terminals: [%s]", 
	        		filenameLower != null ? filenameLower : "", 
	        		(billingAccountCode != null && !"null".equalsIgnoreCase(billingAccountCode)) ? billingAccountCode : "",
	        		TerminalService.buildSubscriptionMap(subscriptionKoMap, subscriptionOkMap));
	        
	        jobExecutionResult.addReport(message);
	        
            terminalService.updateSlmFileStatus(completed, customEntityInstance, message + "\n" + errorHistory, subscriptionKoMap, subscriptionOkMap);
        
        } catch (Exception e) {
        	
        	completed.add(false);
        	
        	Log.error(e.getMessage());
        	
        	Log.error(e.getStackTrace());
        	
            final String message = String.format("Error processing file [%s] ba [%s] terminals: [%s]", 
            		filenameLower != null ? filenameLower : "", 
            		(billingAccountCode != null && !"null".equalsIgnoreCase(billingAccountCode)) ? billingAccountCode : "",
            		TerminalService.buildSubscriptionMap(subscriptionKoMap, subscriptionOkMap));
            
            // Appended after the message is built, so only the status text and not the job report
            // carries the exception message.
            errorHistory.append("\n" + e.getMessage());
            
            jobExecutionResult.addReport(message);
            
            terminalService.updateSlmFileStatus(completed, customEntityInstance, message + "\n" + errorHistory, subscriptionKoMap, subscriptionOkMap);
            
            // Rethrown with the message only; the original stack trace is not chained.
            throw new IngenicoBusinessException(e.getMessage());
            
        }
        
	}

    /**
     * The job method runs with no transaction (NEVER), so this flag is what gives each record's
     * work its own transaction.
     */
    @Override
    protected boolean isProcessItemInNewTx() {
        return true;
    }
}
