#!/usr/bin/env node
/*
 * RightQ server stand-in.
 *
 * A small working replacement for the queue service's servers, which can't be had here: its
 * HTTP API (server/DefaultDataManager: BASE_URL, BASE_URL3 and the full URLs built on BASE_URL,
 * the CRM search), its display worker (BASE_URL2, api/display/v1/...), the connectivity probe
 * of asyncTasks/ActiveInternetConnection ("/") and its socket.io channel (namespace /welcomer,
 * DashboardActivity.initSocket and fragments/dialog/LogDetailsViewModel). All of them are served
 * on one port on 127.0.0.1. The tests start it themselves, and so does the README's start
 * command; the app reaches it through the system properties rightq.base_url, rightq.base_url2,
 * rightq.base_url3, rightq.probe_url and rightq.socket_url.
 *
 *   node stubs/server/server.js [--port N] [--data path/to/seed.json] [--verbose]
 *
 * Port 0 (the default) takes any free port. The first line on stdout is always
 *   RightQ stand-in listening on http://127.0.0.1:PORT/
 *
 * It works from the seed data file (seed.json beside it by default) and from what the app sends,
 * held in memory and reset at each start. Every API reply is {"code":200,"message":"","data":...};
 * a refused request answers with another code, a message and data null. The JSON names of each
 * data are those of the Java class the app decodes it into.
 *
 * Admin paths for a test run (plain JSON arrays): GET /_standin/outbox, /_standin/audit,
 * /_standin/tickets, /_standin/tvs, /_standin/displays, /_standin/events (socket.io emits);
 * GET /_standin/ticket_status/<ticket Id>/<waiting|serving|finished|noshow> moves a ticket on;
 * GET /_standin/reset reloads the seed.
 */
'use strict';

const fs = require('fs');
const http = require('http');
const path = require('path');
const zlib = require('zlib');
const { Server } = require('socket.io');

// ---------------------------------------------------------------------------------------------
// Command line

function parseArgs(argv) {
    const opts = { port: 0, data: path.join(__dirname, 'seed.json'), verbose: false };
    for (let i = 0; i < argv.length; i++) {
        const a = argv[i];
        const eq = a.indexOf('=');
        const name = eq > 0 ? a.slice(0, eq) : a;
        const value = () => (eq > 0 ? a.slice(eq + 1) : argv[++i]);
        if (name === '--port') opts.port = Number(value());
        else if (name === '--data') opts.data = path.resolve(value());
        else if (name === '--verbose') opts.verbose = true;
        else if (name === '--help' || name === '-h') {
            process.stdout.write('usage: node server.js [--port N] [--data seed.json] [--verbose]\n');
            process.exit(0);
        } else {
            process.stderr.write(`unknown argument: ${a}\n`);
            process.exit(2);
        }
    }
    if (!Number.isInteger(opts.port) || opts.port < 0 || opts.port > 65535) {
        process.stderr.write('--port must be a number from 0 to 65535\n');
        process.exit(2);
    }
    return opts;
}

const opts = parseArgs(process.argv.slice(2));
const log = (...a) => { if (opts.verbose) process.stderr.write(a.join(' ') + '\n'); };

// ---------------------------------------------------------------------------------------------
// State: the seed plus what the app sent since the start

let seed;
let state;
let baseUrl = '';

function loadState() {
    seed = JSON.parse(fs.readFileSync(opts.data, 'utf8'));
    state = {
        tickets: [],
        sequences: {},          // "<service Id>|<day>" -> last number given
        nextTicketId: 1001,
        outbox: [],
        audit: [],
        tvs: [],
        displays: (seed.displays || []).map((d) => Object.assign({}, d)),
        logFiles: {},           // filename -> { company, tickets }
        events: [],             // socket.io emits, newest last
    };
}

// ---------------------------------------------------------------------------------------------
// Small helpers

const pad = (n, w = 2) => String(n).padStart(w, '0');
const day = (d) => `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())}`;
const clock = (d) => `${pad(d.getHours())}:${pad(d.getMinutes())}:${pad(d.getSeconds())}`;
const stamp = (d) => (d ? `${day(d)} ${clock(d)}` : '');
const minutes = (ms) => Math.max(0, Math.round(ms / 60000));

/** Values the Java code builds by concatenation arrive as "null" when unset. */
function val(v) {
    if (v === undefined || v === null) return '';
    const s = String(v).trim();
    return s === 'null' || s === 'undefined' ? '' : s;
}

function digits(s) {
    return val(s).replace(/\D/g, '');
}

/** Reads a date the app sends: yyyy-MM-dd, dd-MM-yyyy, dd/MM/yyyy, yyyyMMdd, epoch or ISO. */
function parseDay(s) {
    s = val(s);
    if (!s) return day(new Date());
    let m = /^(\d{4})[-/.](\d{1,2})[-/.](\d{1,2})/.exec(s);
    if (m) return `${m[1]}-${pad(m[2])}-${pad(m[3])}`;
    m = /^(\d{1,2})[-/.](\d{1,2})[-/.](\d{4})/.exec(s);
    if (m) return `${m[3]}-${pad(m[2])}-${pad(m[1])}`;
    m = /^(\d{4})(\d{2})(\d{2})$/.exec(s);
    if (m) return `${m[1]}-${m[2]}-${m[3]}`;
    if (/^\d{10}$/.test(s)) return day(new Date(Number(s) * 1000));
    if (/^\d{13}$/.test(s)) return day(new Date(Number(s)));
    const t = Date.parse(s);
    return Number.isNaN(t) ? null : day(new Date(t));
}

function colour(hex) {
    const m = /^#?([0-9a-f]{6})$/i.exec(val(hex));
    const n = m ? parseInt(m[1], 16) : 0x607d8b;
    return [(n >> 16) & 255, (n >> 8) & 255, n & 255];
}

// ---------------------------------------------------------------------------------------------
// Placeholder images: plain one-colour PNG files made here

const CRC_TABLE = Array.from({ length: 256 }, (_, n) => {
    let c = n;
    for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
    return c >>> 0;
});

function crc32(buf) {
    let c = 0xffffffff;
    for (const b of buf) c = CRC_TABLE[(c ^ b) & 255] ^ (c >>> 8);
    return (c ^ 0xffffffff) >>> 0;
}

function pngChunk(type, data) {
    const head = Buffer.alloc(4);
    head.writeUInt32BE(data.length);
    const body = Buffer.concat([Buffer.from(type, 'ascii'), data]);
    const tail = Buffer.alloc(4);
    tail.writeUInt32BE(crc32(body));
    return Buffer.concat([head, body, tail]);
}

const pngCache = new Map();

function plainPng(rgb, size = 64) {
    const key = rgb.join(',');
    if (pngCache.has(key)) return pngCache.get(key);
    const ihdr = Buffer.alloc(13);
    ihdr.writeUInt32BE(size, 0);
    ihdr.writeUInt32BE(size, 4);
    ihdr[8] = 8;  // bit depth
    ihdr[9] = 2;  // truecolour
    const row = Buffer.alloc(1 + size * 3);
    for (let x = 0; x < size; x++) row.set(rgb, 1 + x * 3);
    const raw = Buffer.concat(Array(size).fill(row));
    const png = Buffer.concat([
        Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]),
        pngChunk('IHDR', ihdr),
        pngChunk('IDAT', zlib.deflateSync(raw)),
        pngChunk('IEND', Buffer.alloc(0)),
    ]);
    pngCache.set(key, png);
    return png;
}

// ---------------------------------------------------------------------------------------------
// Look-ups in the data

class Refusal extends Error {
    constructor(code, message) {
        super(message);
        this.code = code;
    }
}

const refuse = (code, message) => { throw new Refusal(code, message); };

/** A method's data with a message other than "". */
class Answer {
    constructor(data, message) {
        this.data = data;
        this.message = message;
    }
}

function companyByKey(key, loose = false) {
    key = val(key);
    let c = seed.companies.find((x) => x.apikey === key);
    // A scanned company QR code is "<API key>/<QR id>" and the app sends it whole.
    if (!c && loose && key.includes('/')) c = seed.companies.find((x) => x.apikey === key.split('/')[0]);
    return c || refuse(401, 'Unknown API key');
}

const branchesOf = (company) => seed.branches.filter((b) => b.company === company.id);
const branchById = (company, id) => branchesOf(company).find((b) => b.id === val(id));
const usersOf = (company) => seed.users.filter((u) => u.company === company.id);
const userById = (company, id) => usersOf(company).find((u) => u.id === val(id));
const profileOf = (user) => (seed.profiles || []).find((p) => p.id === user.profileid) || { name: '', allBranches: false };
const fullName = (user) => (user ? `${user.firstname} ${user.lastname}` : '');
const servicesOf = (company) => seed.services.filter((s) => branchById(company, s.branch));
const serviceById = (company, id) => servicesOf(company).find((s) => s.Id === val(id));
const imageUrl = (kind, id) => `${baseUrl}images/${kind}/${encodeURIComponent(id)}.png`;

function customerType(company, id) {
    const t = (company.customerTypes || []).find((x) => x.Id === val(id));
    return t ? { Id: t.Id, Name: t.Name } : null;
}

/** The branches a user may see: the whole company for profiles marked allBranches. */
function visibleBranches(company, userId) {
    const user = userById(company, userId) || refuse(404, 'Unknown user');
    return profileOf(user).allBranches ? branchesOf(company) : branchesOf(company).filter((b) => b.id === user.branch);
}

function branchJson(branch, withUsers) {
    const json = { id: branch.id, name: branch.name };
    if (withUsers) {
        json.users = seed.users.filter((u) => u.branch === branch.id).map((u) => ({ id: u.id, name: fullName(u) }));
    }
    return json;
}

const waitingOf = (tickets, service) => tickets.filter((t) => t.serviceId === service.Id && t.status === 'waiting');

/** model.data.Services */
function serviceJson(company, service, tickets) {
    const waiting = waitingOf(tickets, service);
    const now = Date.now();
    return {
        customertype: customerType(company, service.customertype),
        Id: service.Id,
        Code: service.Code,
        Service_name: service.fr,
        t_service_name: JSON.stringify({ fr: service.fr, en: service.en }),
        Peoplewaiting: waiting.length,
        Averagewaiting: waiting.length ? minutes(waiting.reduce((s, t) => s + (now - t.created), 0) / waiting.length) : 0,
        Category: service.Category || 1,
        ServiceColour: service.ServiceColour,
    };
}

/** server/responses/SignInResponse */
function signInJson(company, user) {
    const branch = branchById(company, user.branch) || {};
    return {
        Id: user.id,
        Agence: branch.name || '',
        AgenceId: user.branch,
        AgenceCategory: branch.category || '',
        Email: user.email,
        Firstname: user.firstname,
        Lastname: user.lastname,
        Profile: profileOf(user).name,
        ProfileId: user.profileid,
        Language: user.language || company.language,
        AgenceKioskSettings: branch.kioskSettings || seed.kioskSettings,
        showWaitingTimeOnPaper: '1',
        showWaitingPeopleOnPaper: '1',
        mainsettings: company.mainsettings,
        UserProfileImg: imageUrl('profile', user.id),
        companylogo: imageUrl('logo', company.id),
    };
}

/** model.SearchClient (server/responses/SearchCRMResponse) */
function clientJson(company, mobile) {
    const wanted = digits(mobile);
    if (wanted.length < 6) return null;
    const c = (seed.crmClients || []).find((x) => {
        if (x.company !== company.id) return false;
        const have = digits(x.Mobile);
        return have === wanted || (Math.min(have.length, wanted.length) >= 8 && (have.endsWith(wanted) || wanted.endsWith(have)));
    });
    if (!c) return null;
    const json = Object.assign({}, c, { Fullname: `${c.Firstname} ${c.Lastname}` });
    delete json.company;
    json.customertype = c.customertype ? customerType(company, c.customertype) : null;
    return json;
}

/** model.data.DisplayTV */
function displayJson(d) {
    const company = seed.companies.find((c) => c.id === d.company) || {};
    const branch = seed.branches.find((b) => b.id === d.branch) || {};
    const pl = seed.playlists.find((p) => p.id === Number(d.playlist));
    const playlist = pl ? playlistJson(pl) : null;
    return {
        IdAuto: d.IdAuto,
        Name: d.Name,
        IpAddress: d.IpAddress || '127.0.0.1',
        City: branch.city || '',
        Country: company.country || '',
        TimeZone: d.TimeZone || 'Europe/Paris',
        DeviceInfo: d.DeviceInfo || 'Smart TV',
        BarCode: d.BarCode,
        IsActive: true,
        CreatedDate: d.CreatedDate || '',
        LastUpdateDate: d.LastUpdateDate || '',
        RegisterDate: d.RegisterDate || '',
        Maincolour: d.Maincolour || '',
        CompanyOfficeId: String(d.branch),
        CompanyId: String(d.company),
        TextFlow: d.TextFlow || '',
        Playlist: playlist,
        officeName: branch.name || '',
    };
}

function playlistJson(p) {
    return { id: p.id, name: p.name, nbVideos: (p.videos || []).length, videos: p.videos || [] };
}

/** model.data.TVmodel */
function tvJson(tv) {
    return {
        Id: tv.Id,
        CreatedDate: tv.CreatedDate,
        CreatedDateString: tv.CreatedDate.slice(0, 10),
        LastUpdateDate: tv.CreatedDate,
        LastUpdateDateString: tv.CreatedDate.slice(0, 10),
        BarCode: tv.BarCode,
        DeviceInfo: 'Smart TV',
        IpAddress: '127.0.0.1',
        CountryCity: tv.CountryCity,
    };
}

function ticketsIn(company, from, to, branchId, userId) {
    return state.tickets.filter((t) => t.company === company.id
        && t.day >= from && t.day <= to
        && (!val(branchId) || val(branchId) === '0' || t.branch === val(branchId))
        && (!val(userId) || val(userId) === '0' || t.creatorId === val(userId)));
}

function dateRange(params) {
    const from = parseDay(params.startdate);
    const to = parseDay(params.enddate);
    if (!from || !to) refuse(400, 'Unreadable date');
    return from <= to ? [from, to] : [to, from];
}

function serviceName(service, language) {
    return language === 'en' ? service.en : service.fr;
}

function emit(event, payload) {
    const entry = { event, payload, at: Date.now(), sent: false, delivered: false };
    state.events.push(entry);
    if (state.events.length > 200) state.events.shift();
    // A short delay lets the HTTP reply reach the app before the event does.
    setTimeout(() => {
        entry.sent = true;
        entry.delivered = sockets > 0;
        welcomer.emit(event, payload);
    }, 50);
}

// ---------------------------------------------------------------------------------------------
// The API methods: .../<module>/call/method/<method>/<key>/<value>/...

const METHODS = {
    checkapicode: [['apikey'], (p) => {
        const c = companyByKey(p.apikey, true);
        // The app gives countrycode to CountryCodePicker as a country's name code ("TN").
        return {
            apikey: c.apikey, companyid: c.id, company: c.name, country: c.country,
            countrycode: c.country, Language: c.language, companylogo: imageUrl('logo', c.id),
        };
    }],

    login: [['apikey', 'username', 'password'], (p) => {
        const c = companyByKey(p.apikey);
        const u = usersOf(c).find((x) => x.email.toLowerCase() === val(p.username).toLowerCase() && x.password === p.password);
        return signInJson(c, u || refuse(401, 'Wrong e-mail or password'));
    }],

    login_QR: [['apikey', 'username'], (p) => {
        const c = companyByKey(p.apikey);
        const u = usersOf(c).find((x) => x.qr === val(p.username));
        return signInJson(c, u || refuse(401, 'Unknown QR code'));
    }],

    checkAppVersion: [['appcode'], (p) => {
        const version = (seed.appVersions || {})[val(p.appcode)];
        return { Version: version || refuse(404, 'Unknown application') };
    }],

    getservices: [['apikey', 'office', 'type'], (p) => {
        const c = companyByKey(p.apikey);
        const today = day(new Date());
        const tickets = state.tickets.filter((t) => t.day === today);
        return servicesOf(c).filter((s) => s.branch === val(p.office)).map((s) => serviceJson(c, s, tickets));
    }],

    getareasoffice: [['apikey', 'office'], (p) => {
        const c = companyByKey(p.apikey);
        return branchById(c, p.office) ? seed.areas.filter((a) => a.branch === val(p.office)).map((a) => ({ Id: a.Id, Name: a.Name })) : [];
    }],

    getofficecustoms1: [['apikey', 'office'], (p) => {
        const c = companyByKey(p.apikey);
        return branchById(c, p.office) ? seed.customs1.filter((a) => a.branch === val(p.office)).map((a) => ({ Id: a.Id, Name: a.Name })) : [];
    }],

    getagespool: [['apikey'], (p) => companyByKey(p.apikey).ageRanges || []],

    getcustomer_types: [['apikey'], (p) => companyByKey(p.apikey).customerTypes || []],

    getoffices: [['apikey', 'user'], (p) => {
        const c = companyByKey(p.apikey);
        return visibleBranches(c, p.user).map((b) => branchJson(b, false));
    }],

    officeusers: [['apikey', 'user'], (p) => {
        const c = companyByKey(p.apikey);
        return { branches: visibleBranches(c, p.user).map((b) => branchJson(b, true)) };
    }],

    generate_ticket: [['apikey', 'service', 'fullname', 'mobile', 'comment', 'userid', 'language', 'area', 'sex',
        'agerange', 'customertype', 'custom1', 'crmcontact_id', 'crmsubscription_id', 'mobile_w_prefix', 'creatorid'], (p) => {
        const c = companyByKey(p.apikey);
        const service = serviceById(c, p.service) || refuse(404, 'Unknown service');
        const branch = branchById(c, service.branch);
        const now = new Date();
        const seqKey = `${service.Id}|${day(now)}`;
        state.sequences[seqKey] = (state.sequences[seqKey] || 0) + 1;
        const creatorId = val(p.creatorid) || val(p.userid);
        const language = val(p.language) || c.language;
        const t = {
            Id: String(state.nextTicketId++),
            company: c.id,
            branch: branch.id,
            serviceId: service.Id,
            number: `${service.Code}${pad(state.sequences[seqKey], 3)}`,
            status: 'waiting',
            created: now.getTime(),
            day: day(now),
            called: null,
            closed: null,
            fullname: val(p.fullname),
            mobile: val(p.mobile),
            mobile_w_prefix: val(p.mobile_w_prefix),
            comment: val(p.comment),
            userId: val(p.userid),
            creatorId,
            createdBy: fullName(userById(c, creatorId)),
            language,
            area: val(p.area),
            sex: val(p.sex),
            agerange: val(p.agerange),
            customertype: val(p.customertype),
            custom1: val(p.custom1),
            crmcontact_id: val(p.crmcontact_id),
            crmsubscription_id: val(p.crmsubscription_id),
        };
        state.tickets.push(t);
        return {
            Id: t.Id,
            Company: c.name,
            Office: branch.name,
            Ticket: t.number,
            Service: serviceName(service, language),
            Mobile: t.mobile_w_prefix || t.mobile,
            Arrival: stamp(now),
            ArrivalDate: day(now),
            ArrivalDateString: `${pad(now.getDate())}/${pad(now.getMonth() + 1)}/${now.getFullYear()}`,
            ArrivalHour: clock(now).slice(0, 5),
            call_for_service: '',
            end_service: '',
        };
    }],

    sendsmsticket: [['apikey', 'id', 'language'], (p) => {
        const c = companyByKey(p.apikey);
        const t = state.tickets.find((x) => x.company === c.id && x.Id === val(p.id)) || refuse(404, 'Unknown ticket');
        const to = t.mobile_w_prefix || t.mobile;
        if (!digits(to)) refuse(422, 'The ticket has no mobile number');
        const service = serviceById(c, t.serviceId);
        const branch = branchById(c, t.branch);
        const ahead = state.tickets.filter((x) => x.serviceId === t.serviceId && x.day === t.day && x.status === 'waiting' && x.created < t.created).length;
        const text = val(p.language) === 'en'
            ? `${c.name}: your ticket ${t.number} for ${service.en} at ${branch.name}. People ahead of you: ${ahead}.`
            : `${c.name} : votre ticket ${t.number} pour ${service.fr} à ${branch.name}. Personnes avant vous : ${ahead}.`;
        const message = record('sms', c, { to, ticketId: t.Id, ticket: t.number, language: val(p.language), text });
        return { Id: t.Id, IsSent: '1', Message: message.text };
    }],

    sendmail: [['ticket', 'customername', 'email', 'service_id', 'apikey', 'language'], (p) => {
        const c = companyByKey(p.apikey);
        const matches = state.tickets.filter((x) => x.company === c.id
            && (x.number === val(p.ticket) || x.Id === val(p.ticket))
            && (!val(p.service_id) || x.serviceId === val(p.service_id)));
        const t = matches[matches.length - 1] || refuse(404, 'Unknown ticket');
        const to = val(p.email);
        if (!/^[^@\s]+@[^@\s]+$/.test(to)) refuse(422, 'No valid e-mail address');
        const service = serviceById(c, t.serviceId);
        const branch = branchById(c, t.branch);
        const name = val(p.customername) || t.fullname;
        const en = val(p.language) === 'en';
        record('email', c, {
            to, ticketId: t.Id, ticket: t.number, language: val(p.language),
            subject: en ? `Your ticket ${t.number}` : `Votre ticket ${t.number}`,
            text: en
                ? `Hello ${name}, your ticket ${t.number} for ${service.en} at ${branch.name} was issued on ${stamp(new Date(t.created))}.`
                : `Bonjour ${name}, votre ticket ${t.number} pour ${service.fr} à ${branch.name} a été émis le ${stamp(new Date(t.created))}.`,
        });
        return 'sent';
    }],

    statisticsv2: [['apikey', 'startdate', 'enddate', 'office'], (p) => {
        const c = companyByKey(p.apikey);
        const branch = branchById(c, p.office) || refuse(404, 'Unknown office');
        const [from, to] = dateRange(p);
        const tickets = ticketsIn(c, from, to, branch.id, '0');
        const now = Date.now();
        const count = (status) => tickets.filter((t) => t.status === status).length;
        const waits = tickets.map((t) => (t.called || (t.status === 'waiting' ? now : t.closed || now)) - t.created);
        const handled = tickets.filter((t) => t.status === 'finished' && t.called && t.closed);
        const services = servicesOf(c).filter((s) => s.branch === branch.id);
        // An office that offers no services has no statistics.
        if (!services.length) return null;
        return {
            branch: branch.name,
            number_services: services.length,
            number_of_waiting: count('waiting'),
            number_of_service: count('serving'),
            number_of_finish: count('finished'),
            number_of_noshow: count('noshow'),
            average_waiting_time: waits.length ? minutes(waits.reduce((a, b) => a + b, 0) / waits.length) : 0,
            average_handling_time: handled.length
                ? minutes(handled.reduce((a, t) => a + (t.closed - t.called), 0) / handled.length) : 0,
            services: services.map((s) => serviceJson(c, s, tickets)),
        };
    }],

    logs: [['apikey', 'startdate', 'enddate', 'office', 'user', 'channel', 'loggeduser'], (p) => {
        const c = companyByKey(p.apikey);
        const [from, to] = dateRange(p);
        const channel = val(p.channel) || refuse(400, 'No channel');
        const tickets = ticketsIn(c, from, to, p.office, p.user).map((t) => {
            const service = serviceById(c, t.serviceId);
            return {
                ticket: t.number,
                status: t.status,
                closed_on: stamp(t.closed && new Date(t.closed)),
                created_by: t.createdBy,
                created_on: stamp(new Date(t.created)),
                service: JSON.stringify({ fr: service.fr, en: service.en }),
            };
        });
        const office = val(p.office) && val(p.office) !== '0' ? val(p.office) : 'all';
        const filename = `logs_${c.id}_${office}_${from}_${to}_${Date.now()}.xlsx`;
        state.logFiles[filename] = { company: c.id, tickets };
        emit(channel, { data: { tickets: JSON.stringify(tickets), filename } });
        return filename;
    }],

    sendlogs_mail: [['apikey', 'filename', 'userid', 'language', 'channel'], (p) => {
        const c = companyByKey(p.apikey);
        const file = state.logFiles[val(p.filename)];
        if (!file || file.company !== c.id) refuse(404, 'Unknown log file');
        const user = userById(c, p.userid) || refuse(404, 'Unknown user');
        const en = val(p.language) === 'en';
        record('email', c, {
            to: user.email, filename: val(p.filename), language: val(p.language),
            subject: en ? 'Queue logs' : 'Journal de la file',
            text: en ? `Attached: ${val(p.filename)} (${file.tickets.length} tickets).`
                : `Ci-joint : ${val(p.filename)} (${file.tickets.length} tickets).`,
        });
        if (val(p.channel)) emit(val(p.channel), { data: { filename: val(p.filename), sent: true } });
        return 'sent';
    }],

    search_crm: [['apikey', 'mobile'], (p) => clientJson(companyByKey(p.apikey), p.mobile)],

    find_client: [['apikey', 'mobile', 'userId'], (p) => {
        const client = clientJson(companyByKey(p.apikey), p.mobile);
        // The older kiosk screen counts a hit only when the message is "ok".
        return client ? new Answer(client, 'ok') : new Answer(null, 'Client not found');
    }],

    saveAudit: [['apikey', 'code', 'message', 'usermail'], (p) => {
        const c = companyByKey(p.apikey);
        const message = val(p.message);
        let parsed = null;
        try { parsed = JSON.parse(message); } catch (e) { /* kept as text */ }
        state.audit.push({
            id: state.audit.length + 1, company: c.id, code: val(p.code), message,
            messageJson: parsed, usermail: val(p.usermail), at: stamp(new Date()),
        });
        return {};
    }],

    ConnectTv: [['apikey', 'qrcode', 'officeid'], (p) => {
        const c = companyByKey(p.apikey);
        const branch = branchById(c, p.officeid) || refuse(404, 'Unknown office');
        const code = val(p.qrcode) || refuse(400, 'No QR code');
        let tv = state.tvs.find((x) => x.company === c.id && x.BarCode === code);
        if (!tv) {
            tv = {
                Id: String(state.tvs.length + 1), company: c.id, branch: branch.id, BarCode: code,
                CreatedDate: stamp(new Date()), CountryCity: `${c.country} - ${branch.city || ''}`,
            };
            state.tvs.push(tv);
        }
        return tvJson(tv);
    }],

    TvList: [['apikey', 'officeid'], (p) => {
        const c = companyByKey(p.apikey);
        return state.tvs.filter((x) => x.company === c.id && (!val(p.officeid) || x.branch === val(p.officeid))).map(tvJson);
    }],
};

function record(type, company, fields) {
    const entry = Object.assign({ id: state.outbox.length + 1, type, company: company.id, at: stamp(new Date()) }, fields);
    state.outbox.push(entry);
    return entry;
}

/**
 * Values that may come form-encoded (URLEncoder), where '+' is a space: a ticket's name and comment
 * (the older kiosk screen) and an audit's JSON text (the printer code).
 */
const FORM_ENCODED = new Set(['fullname', 'comment', 'message']);

/** Splits what follows the method name by the keys it must hold, in their order. */
function readParams(segments, keys) {
    const out = {};
    let i = 0;
    keys.forEach((key, k) => {
        const at = segments.indexOf(key, i);
        if (at < 0) return;
        let end = segments.length;
        for (const next of keys.slice(k + 1)) {
            const j = segments.indexOf(next, at + 1);
            if (j >= 0) { end = j; break; }
        }
        // A value may hold raw slashes (a date, a JSON text): it runs up to the next key.
        let parts = segments.slice(at + 1, end);
        if (end === segments.length) while (parts.length > 1 && parts[parts.length - 1] === '') parts.pop();
        out[key] = parts.map((s) => decodeSegment(FORM_ENCODED.has(key) ? s.replace(/\+/g, ' ') : s)).join('/');
        i = end;
    });
    return out;
}

function decodeSegment(s) {
    try { return decodeURIComponent(s); } catch (e) { return s; }
}

// ---------------------------------------------------------------------------------------------
// The display worker: api/display/v1/<displays|playlists|offices|addDisplay>?...

const DISPLAY = {
    displays: (q) => state.displays
        .filter((d) => d.company === Number(q.get('CompanyId'))
            && (!Number(q.get('CompanyOfficeId')) || Number(d.branch) === Number(q.get('CompanyOfficeId'))))
        .map(displayJson),

    playlists: (q) => seed.playlists.filter((pl) => pl.company === Number(q.get('CompanyId'))).map(playlistJson),

    offices: (q) => seed.branches
        .filter((b) => b.company === Number(q.get('CompanyId'))
            && (!Number(q.get('CompanyOfficeId')) || Number(b.id) === Number(q.get('CompanyOfficeId'))))
        .map((b) => ({ id: Number(b.id), name: b.name })),

    addDisplay: (q) => {
        const companyId = Number(q.get('companyId'));
        const company = seed.companies.find((c) => c.id === companyId) || refuse(404, 'Unknown company');
        const branch = branchById(company, q.get('companyOfficeId')) || refuse(404, 'Unknown office');
        const name = val(q.get('name')) || refuse(400, 'No display name');
        const playlist = seed.playlists.find((pl) => pl.company === companyId && pl.id === Number(q.get('playListId')));
        const d = {
            company: companyId,
            branch: branch.id,
            IdAuto: state.displays.reduce((m, x) => Math.max(m, x.IdAuto), 0) + 1,
            Name: name,
            BarCode: val(q.get('barCode')),
            Maincolour: val(q.get('mainColour')),
            TextFlow: val(q.get('textFlow')),
            playlist: playlist ? playlist.id : null,
            userId: val(q.get('userId')),
            language: val(q.get('language')),
            CreatedDate: stamp(new Date()),
        };
        d.RegisterDate = d.LastUpdateDate = d.CreatedDate;
        state.displays.push(d);
        return displayJson(d);
    },
};

// ---------------------------------------------------------------------------------------------
// HTTP

function sendJson(res, status, body) {
    const text = JSON.stringify(body);
    res.writeHead(status, {
        'Content-Type': 'application/json; charset=utf-8',
        'Content-Length': Buffer.byteLength(text),
        'Access-Control-Allow-Origin': '*',
    });
    res.end(text);
}

const reply = (res, data, message = '') => sendJson(res, 200, { code: 200, message, data });
const refusal = (res, code, message) => sendJson(res, 200, { code, message, data: null });

function admin(res, name, rest) {
    const lists = {
        outbox: () => state.outbox,
        audit: () => state.audit,
        tickets: () => state.tickets.map((t) => Object.assign({}, t, {
            created_on: stamp(new Date(t.created)),
            called_on: stamp(t.called && new Date(t.called)),
            closed_on: stamp(t.closed && new Date(t.closed)),
        })),
        tvs: () => state.tvs,
        displays: () => state.displays.map(displayJson),
        events: () => state.events,
    };
    if (lists[name]) return sendJson(res, 200, lists[name]());
    if (name === 'reset') {
        loadState();
        return sendJson(res, 200, { reset: true });
    }
    if (name === 'ticket_status') {
        const t = state.tickets.find((x) => x.Id === rest[0]);
        const status = rest[1];
        if (!t || !['waiting', 'serving', 'finished', 'noshow'].includes(status)) return sendJson(res, 404, { error: 'unknown ticket or status' });
        const now = Date.now();
        t.status = status;
        if (status === 'waiting') t.called = t.closed = null;
        if (status === 'serving') { t.called = now; t.closed = null; }
        if (status === 'finished') { t.called = t.called || now; t.closed = now; }
        if (status === 'noshow') { t.closed = now; }
        return sendJson(res, 200, t);
    }
    return sendJson(res, 404, { error: 'unknown admin path' });
}

function handle(req, res) {
    const rawUrl = Buffer.isBuffer(req.url) ? req.url.toString('utf8') : req.url;
    log(req.method, rawUrl);
    try {
        const apiAt = rawUrl.indexOf('/call/method/');
        if (apiAt >= 0) {
            // Values are in the path and may hold a raw '?', so nothing here is a query.
            const segments = rawUrl.slice(apiAt + '/call/method/'.length).split('/');
            const method = METHODS[segments[0]];
            if (!method) return refusal(res, 404, `Unknown method ${segments[0]}`);
            const result = method[1](readParams(segments.slice(1), method[0]));
            if (result instanceof Answer) return reply(res, result.data, result.message);
            return reply(res, result === undefined ? null : result);
        }
        const q = rawUrl.indexOf('?');
        const pathname = q >= 0 ? rawUrl.slice(0, q) : rawUrl;
        const query = new URLSearchParams(q >= 0 ? rawUrl.slice(q + 1) : '');
        const parts = pathname.split('/').filter((s) => s !== '').map(decodeSegment);
        if (parts.length === 0) return reply(res, 'RightQ stand-in');
        if (parts[0] === '_standin') return admin(res, parts[1], parts.slice(2));
        if (parts[0] === 'api' && parts[1] === 'display' && parts[2] === 'v1' && DISPLAY[parts[3]]) {
            return reply(res, DISPLAY[parts[3]](query));
        }
        if (parts[0] === 'images' && parts.length === 3 && parts[2].endsWith('.png')) {
            const id = parts[2].slice(0, -4);
            let rgb = null;
            if (parts[1] === 'logo') {
                const c = seed.companies.find((x) => String(x.id) === id);
                if (c) rgb = colour(c.logoColour);
            } else if (parts[1] === 'profile') {
                const u = seed.users.find((x) => x.id === id);
                if (u) rgb = colour(u.colour || '#607D8B');
            }
            if (rgb) {
                const png = plainPng(rgb);
                res.writeHead(200, { 'Content-Type': 'image/png', 'Content-Length': png.length });
                return res.end(png);
            }
        }
        return sendJson(res, 404, { code: 404, message: `Not found: ${pathname}`, data: null });
    } catch (e) {
        if (e instanceof Refusal) return refusal(res, e.code, e.message);
        process.stderr.write(`stand-in error on ${rawUrl}: ${e.stack}\n`);
        return sendJson(res, 500, { code: 500, message: 'Stand-in error', data: null });
    }
}

/**
 * The app's HTTP client sends the values as they are, so a request line may hold spaces, quotes
 * or raw UTF-8 that Node's parser refuses. Such a request is read from the raw packet here and
 * answered on the socket directly.
 */
function rawFallback(err, socket) {
    const raw = err && err.rawPacket;
    if (!raw || socket.destroyed || !socket.writable) return socket.destroy();
    const line = raw.toString('utf8').split('\r\n')[0];
    const m = /^([A-Z]+) (\/.*) HTTP\/1\.[01]$/.exec(line);
    if (!m) {
        socket.end('HTTP/1.1 400 Bad Request\r\nConnection: close\r\nContent-Length: 0\r\n\r\n');
        return;
    }
    let status = 200;
    let headers = {};
    const res = {
        writeHead(s, h) { status = s; headers = h; },
        end(body) {
            const buf = Buffer.isBuffer(body) ? body : Buffer.from(body || '', 'utf8');
            const head = [`HTTP/1.1 ${status} ${http.STATUS_CODES[status] || ''}`];
            for (const [k, v] of Object.entries(headers)) if (k.toLowerCase() !== 'content-length') head.push(`${k}: ${v}`);
            head.push(`Content-Length: ${buf.length}`, 'Connection: close', '', '');
            socket.end(Buffer.concat([Buffer.from(head.join('\r\n'), 'utf8'), buf]));
        },
    };
    handle({ method: m[1], url: m[2] }, res);
}

// ---------------------------------------------------------------------------------------------
// Start

try {
    loadState();
} catch (e) {
    process.stderr.write(`cannot read the seed data ${opts.data}: ${e.message}\n`);
    process.exit(2);
}

const server = http.createServer(handle);
server.on('clientError', rawFallback);

const io = new Server(server, { allowEIO3: true, cors: { origin: '*' } });
// "/welcomer"; a socket URL given with a trailing slash makes it "//welcomer", taken too.
const welcomer = io.of(/^\/+welcomer\/?$/);
let sockets = 0;
welcomer.on('connection', (socket) => {
    sockets++;
    socket.on('disconnect', () => { sockets--; });
    log('socket.io connection', socket.nsp.name);
    // An event sent while no socket was connected goes to the first one that connects within
    // 10 s (the app may ask for its logs before its socket is up).
    for (const e of state.events) {
        if (e.sent && !e.delivered && Date.now() - e.at < 10000) {
            e.delivered = true;
            socket.emit(e.event, e.payload);
        }
    }
});

server.listen(opts.port, '127.0.0.1', () => {
    const { port } = server.address();
    baseUrl = `http://127.0.0.1:${port}/`;
    process.stdout.write(`RightQ stand-in listening on ${baseUrl}\n`);
});

for (const sig of ['SIGINT', 'SIGTERM']) {
    process.on(sig, () => {
        io.close();
        server.close(() => process.exit(0));
        setTimeout(() => process.exit(0), 1000).unref();
    });
}
